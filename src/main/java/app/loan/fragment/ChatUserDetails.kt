package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment ChatUserDetails on ChatUserConnection.
 */
data class ChatUserDetails(
  val __typename: String = "ChatUserConnection",
  val pageInfo: PageInfo,
  val edges: List<Edge>?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ChatUserDetails.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@ChatUserDetails.pageInfo.marshaller())
    writer.writeList(RESPONSE_FIELDS[2], this@ChatUserDetails.edges) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
  }

  data class PageInfo(
    val __typename: String,
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PageInfo.endCursor)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfo.hasNextPage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("endCursor", "endCursor", null, true, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val endCursor = readString(RESPONSE_FIELDS[1])
        val hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
        PageInfo(__typename = __typename, endCursor = endCursor, hasNextPage = hasNextPage)
      }
    }
  }

  data class Edge(
    val __typename: String,
    val node: UserFields?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Edge.node?.marshaller())
    }


    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("node", "node", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Edge = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val node = readObject<UserFields>(RESPONSE_FIELDS[1]) { reader ->
          UserFields(reader)
        }
        Edge(__typename = __typename, node = node)
      }
    }
  }

  data class UserFields(
    val __typename: String,
    val name: String?,
    val lastName: String,
    val fullName: String,
    val guid: String,
    val profileImageUrl: String?,
    val isMe: Boolean,
    val email: String?,
    val contactTypeFormatted: String?
  ) {
    /** name, profileImageUrl and contactTypeFormatted, under the names the chat user mapper reads them by */
    val firstName: String
      get() = name.orEmpty()

    val imageUrl: String?
      get() = profileImageUrl

    val contactType: String?
      get() = contactTypeFormatted

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UserFields.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@UserFields.name)
      writer.writeString(RESPONSE_FIELDS[2], this@UserFields.lastName)
      writer.writeString(RESPONSE_FIELDS[3], this@UserFields.fullName)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@UserFields.guid)
      writer.writeString(RESPONSE_FIELDS[5], this@UserFields.profileImageUrl)
      writer.writeBoolean(RESPONSE_FIELDS[6], this@UserFields.isMe)
      writer.writeString(RESPONSE_FIELDS[7], this@UserFields.email)
      writer.writeString(RESPONSE_FIELDS[8], this@UserFields.contactTypeFormatted)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("lastName", "lastName", null, true, null),
          ResponseField.forString("fullName", "fullName", null, false, null),
          ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
          ResponseField.forString("profileImageUrl", "profileImageUrl", null, true, null),
          ResponseField.forBoolean("isMe", "isMe", null, false, null),
          ResponseField.forString("email", "email", null, true, null),
          ResponseField.forString("contactTypeFormatted", "contactTypeFormatted", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): UserFields = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])
        val lastName = readString(RESPONSE_FIELDS[2]).orEmpty()
        val fullName = readString(RESPONSE_FIELDS[3])!!
        val guid = readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)!!
        val profileImageUrl = readString(RESPONSE_FIELDS[5])
        val isMe = readBoolean(RESPONSE_FIELDS[6])!!
        val email = readString(RESPONSE_FIELDS[7])
        val contactTypeFormatted = readString(RESPONSE_FIELDS[8])
        UserFields(__typename = __typename, name = name, lastName = lastName, fullName = fullName, guid = guid, profileImageUrl = profileImageUrl, isMe = isMe, email = email, contactTypeFormatted = contactTypeFormatted)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment ChatUserDetails on ChatUserConnection {
          |  __typename
          |  pageInfo {
          |    __typename
          |    endCursor
          |    hasNextPage
          |  }
          |  edges {
          |    __typename
          |    node {
          |      __typename
          |      name
          |      lastName
          |      fullName
          |      guid
          |      profileImageUrl
          |      isMe
          |      email
          |      contactTypeFormatted
          |    }
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): ChatUserDetails = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
        PageInfo(reader)
      }!!
      val edges = readList<Edge>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Edge> { reader ->
          Edge(reader)
        }
      }?.map { it!! }
      ChatUserDetails(__typename = __typename, pageInfo = pageInfo, edges = edges)
    }

    fun read(reader: ResponseReader): ChatUserDetails = invoke(reader)
  }
}
