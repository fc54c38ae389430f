package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment loanAgent on LoanPartner. The partner selection is held in fragments, the name its callers read it by.
 */
data class LoanAgent(
  val __typename: String = "LoanPartner",
  val id: String?,
  val fullName: String?,
  val fragments: Partner?
) : GraphqlFragment {
  /** marshaller(), under the name the loan partner mutations call it by */
  fun responseFieldValueMap(): ResponseFieldMarshaller = marshaller()

  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanAgent.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@LoanAgent.id)
    writer.writeString(RESPONSE_FIELDS[2], this@LoanAgent.fullName)
    writer.writeObject(RESPONSE_FIELDS[3], this@LoanAgent.fragments?.marshaller())
  }

  data class Partner(
    val __typename: String,
    val id: String?,
    val guid: String?,
    val fullName: String?,
    val profileImgUrl: String?,
    val phone: String?,
    val unformattedPhone: String?,
    val unformattedOfficePhone: String?,
    val email: String?,
    val user: User?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Partner.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Partner.id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Partner.guid)
      writer.writeString(RESPONSE_FIELDS[3], this@Partner.fullName)
      writer.writeString(RESPONSE_FIELDS[4], this@Partner.profileImgUrl)
      writer.writeString(RESPONSE_FIELDS[5], this@Partner.phone)
      writer.writeString(RESPONSE_FIELDS[6], this@Partner.unformattedPhone)
      writer.writeString(RESPONSE_FIELDS[7], this@Partner.unformattedOfficePhone)
      writer.writeString(RESPONSE_FIELDS[8], this@Partner.email)
      writer.writeObject(RESPONSE_FIELDS[9], this@Partner.user?.marshaller())
    }

    data class User(
      val __typename: String,
      val company: Company?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@User.company?.marshaller())
      }

      data class Company(
        val __typename: String,
        val name: String?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Company.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@Company.name)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("name", "name", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): Company = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val name = readString(RESPONSE_FIELDS[1])
            Company(__typename = __typename, name = name)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("company", "company", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): User = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val company = readObject<Company>(RESPONSE_FIELDS[1]) { reader ->
            Company(reader)
          }
          User(__typename = __typename, company = company)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
          ResponseField.forCustomType("guid", "guid", null, true, CustomType.ID, null),
          ResponseField.forString("full_name", "full_name", null, true, null),
          ResponseField.forString("profile_img_url", "profile_img_url", null, true, null),
          ResponseField.forString("phone", "phone", null, true, null),
          ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
          ResponseField.forString("unformatted_office_phone", "unformatted_office_phone", null, true, null),
          ResponseField.forString("email", "email", null, true, null),
          ResponseField.forObject("user", "user", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Partner = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
        val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
        val fullName = readString(RESPONSE_FIELDS[3])
        val profileImgUrl = readString(RESPONSE_FIELDS[4])
        val phone = readString(RESPONSE_FIELDS[5])
        val unformattedPhone = readString(RESPONSE_FIELDS[6])
        val unformattedOfficePhone = readString(RESPONSE_FIELDS[7])
        val email = readString(RESPONSE_FIELDS[8])
        val user = readObject<User>(RESPONSE_FIELDS[9]) { reader ->
          User(reader)
        }
        Partner(__typename = __typename, id = id, guid = guid, fullName = fullName, profileImgUrl = profileImgUrl, phone = phone, unformattedPhone = unformattedPhone, unformattedOfficePhone = unformattedOfficePhone, email = email, user = user)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
        ResponseField.forString("full_name", "full_name", null, true, null),
        ResponseField.forObject("partner", "partner", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment loanAgent on LoanPartner {
          |  __typename
          |  id
          |  full_name
          |  partner {
          |    __typename
          |    id
          |    guid
          |    full_name
          |    profile_img_url
          |    phone
          |    unformatted_phone
          |    unformatted_office_phone
          |    email
          |    user {
          |      __typename
          |      company {
          |        __typename
          |        name
          |      }
          |    }
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanAgent = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
      val fullName = readString(RESPONSE_FIELDS[2])
      val fragments = readObject<Partner>(RESPONSE_FIELDS[3]) { reader ->
        Partner(reader)
      }
      LoanAgent(__typename = __typename, id = id, fullName = fullName, fragments = fragments)
    }

    fun parse(reader: ResponseReader): LoanAgent = invoke(reader)
  }
}
