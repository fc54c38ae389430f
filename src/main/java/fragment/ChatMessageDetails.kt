package fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import type.CustomType

/**
 * Apollo model of the GraphQL fragment ChatMessageDetails on ChannelMessage.
 */
data class ChatMessageDetails(
  val __typename: String = "ChannelMessage",
  val guid: String,
  val message: String?,
  val createdAt: Date,
  val fromMe: Boolean,
  val user: User?,
  val attachments: List<Attachment>?,
  val isSystemMessage: Boolean
) : GraphqlFragment {
  /** The message text; an absent message reads as empty. */
  val text: String get() = message.orEmpty()

  /** The author, with an absent name read as empty. */
  val sender: Sender get() = Sender(user?.name.orEmpty())

  data class Sender(val name: String)

  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ChatMessageDetails.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ChatMessageDetails.guid)
    writer.writeString(RESPONSE_FIELDS[2], this@ChatMessageDetails.message)
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@ChatMessageDetails.createdAt)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@ChatMessageDetails.fromMe)
    writer.writeObject(RESPONSE_FIELDS[5], this@ChatMessageDetails.user?.marshaller())
    writer.writeList(RESPONSE_FIELDS[6], this@ChatMessageDetails.attachments) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeBoolean(RESPONSE_FIELDS[7], this@ChatMessageDetails.isSystemMessage)
  }

  data class User(
    val __typename: String,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@User.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "fullName", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): User = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])
        User(__typename = __typename, name = name)
      }
    }
  }

  data class Attachment(
    val __typename: String,
    val attachmentType: String?,
    val imageThumbnailUrl: String?,
    val fileUrl: String?,
    val fileType: String?,
    val displayText: String?,
    val objectType: String?,
    val objectGuid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Attachment.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Attachment.attachmentType)
      writer.writeString(RESPONSE_FIELDS[2], this@Attachment.imageThumbnailUrl)
      writer.writeString(RESPONSE_FIELDS[3], this@Attachment.fileUrl)
      writer.writeString(RESPONSE_FIELDS[4], this@Attachment.fileType)
      writer.writeString(RESPONSE_FIELDS[5], this@Attachment.displayText)
      writer.writeString(RESPONSE_FIELDS[6], this@Attachment.objectType)
      writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, this@Attachment.objectGuid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("attachmentType", "attachmentType", null, true, null),
          ResponseField.forString("imageThumbnailUrl", "imageThumbnailUrl", null, true, null),
          ResponseField.forString("fileUrl", "fileUrl", null, true, null),
          ResponseField.forString("fileType", "fileType", null, true, null),
          ResponseField.forString("displayText", "displayText", null, true, null),
          ResponseField.forString("objectType", "objectType", null, true, null),
          ResponseField.forCustomType("objectGuid", "objectGuid", null, false, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): Attachment = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val attachmentType = readString(RESPONSE_FIELDS[1])
        val imageThumbnailUrl = readString(RESPONSE_FIELDS[2])
        val fileUrl = readString(RESPONSE_FIELDS[3])
        val fileType = readString(RESPONSE_FIELDS[4])
        val displayText = readString(RESPONSE_FIELDS[5])
        val objectType = readString(RESPONSE_FIELDS[6])
        val objectGuid = readCustomType<String>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField)!!
        Attachment(__typename = __typename, attachmentType = attachmentType, imageThumbnailUrl = imageThumbnailUrl, fileUrl = fileUrl, fileType = fileType, displayText = displayText, objectType = objectType, objectGuid = objectGuid)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("message", "message", null, true, null),
        ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.ISO8601DATETIME, null),
        ResponseField.forBoolean("fromMe", "fromMe", null, true, null),
        ResponseField.forObject("user", "user", null, true, null),
        ResponseField.forList("attachments", "channelMessageAttachments", null, true, null),
        ResponseField.forBoolean("isSystemMessage", "isSystemMessage", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment ChatMessageDetails on ChannelMessage {
          |  __typename
          |  guid
          |  message
          |  createdAt
          |  fromMe
          |  user {
          |    __typename
          |    name: fullName
          |  }
          |  attachments: channelMessageAttachments {
          |    __typename
          |    attachmentType
          |    imageThumbnailUrl
          |    fileUrl
          |    fileType
          |    displayText
          |    objectType
          |    objectGuid
          |  }
          |  isSystemMessage
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): ChatMessageDetails = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val message = readString(RESPONSE_FIELDS[2])
      val createdAt = readCustomType<Date>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
      val fromMe = readBoolean(RESPONSE_FIELDS[4]) ?: false
      val user = readObject<User>(RESPONSE_FIELDS[5]) { reader ->
        User(reader)
      }
      val attachments = readList<Attachment>(RESPONSE_FIELDS[6]) { reader ->
        reader.readObject<Attachment> { reader ->
          Attachment(reader)
        }
      }?.map { it!! }
      val isSystemMessage = readBoolean(RESPONSE_FIELDS[7]) ?: false
      ChatMessageDetails(__typename = __typename, guid = guid, message = message, createdAt = createdAt, fromMe = fromMe, user = user, attachments = attachments, isSystemMessage = isSystemMessage)
    }

    fun read(reader: ResponseReader): ChatMessageDetails = invoke(reader)
  }
}
