package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import fragment.ChatMessageDetails

/**
 * Apollo model of the GraphQL fragment MessagesFragment on ChannelMessageConnectionWithTotalCount.
 */
data class MessagesFragment(
  val __typename: String = "ChannelMessageConnectionWithTotalCount",
  val pageInfo: PageInfo,
  val nodes: List<Node>?
) : GraphqlFragment {
  /** The nodes that carry a message, in the edge/node shape the chat code walks. */
  val edges: List<Edge?>?
    get() = nodes?.mapNotNull { node -> node.fragments.chatMessageDetails?.let { Edge(EdgeNode(it)) } }

  data class Edge(val node: EdgeNode)

  data class EdgeNode(val messageFragment: ChatMessageDetails)

  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MessagesFragment.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@MessagesFragment.pageInfo.marshaller())
    writer.writeList(RESPONSE_FIELDS[2], this@MessagesFragment.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
  }

  data class PageInfo(
    val __typename: String,
    val startCursor: String?,
    val endCursor: String?,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean
  ) {
    /** The cursor to continue from: the end of this page. */
    val cursor: String? get() = endCursor

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PageInfo.startCursor)
      writer.writeString(RESPONSE_FIELDS[2], this@PageInfo.endCursor)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@PageInfo.hasNextPage)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@PageInfo.hasPreviousPage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("startCursor", "startCursor", null, true, null),
          ResponseField.forString("endCursor", "endCursor", null, true, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
          ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val startCursor = readString(RESPONSE_FIELDS[1])
        val endCursor = readString(RESPONSE_FIELDS[2])
        val hasNextPage = readBoolean(RESPONSE_FIELDS[3])!!
        val hasPreviousPage = readBoolean(RESPONSE_FIELDS[4])!!
        PageInfo(__typename = __typename, startCursor = startCursor, endCursor = endCursor, hasNextPage = hasNextPage, hasPreviousPage = hasPreviousPage)
      }
    }
  }

  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val chatMessageDetails: ChatMessageDetails?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.chatMessageDetails?.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("ChannelMessage"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments = reader.run {
            val chatMessageDetails = readFragment<ChatMessageDetails>(RESPONSE_FIELDS[0]) { reader ->
            ChatMessageDetails(reader)
          }
            Fragments(chatMessageDetails = chatMessageDetails)
          }
        }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Node(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment MessagesFragment on ChannelMessageConnectionWithTotalCount {
          |  __typename
          |  pageInfo {
          |    __typename
          |    startCursor
          |    endCursor
          |    hasNextPage
          |    hasPreviousPage
          |  }
          |  nodes {
          |    __typename
          |    ...ChatMessageDetails
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): MessagesFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
        PageInfo(reader)
      }!!
      val nodes = readList<Node>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Node> { reader ->
          Node(reader)
        }
      }?.map { it!! }
      MessagesFragment(__typename = __typename, pageInfo = pageInfo, nodes = nodes)
    }

    fun map(reader: ResponseReader): MessagesFragment = invoke(reader)
  }
}
