package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment VOIELoanAppBorrowerFragment on UserLoanAppBorrower.
 */
data class VOIELoanAppBorrowerFragment(
  val __typename: String = "UserLoanAppBorrower",
  val first_name: String?,
  val last_name: String?,
  val email: String?,
  val home_phone: String?,
  val cell_phone: String?,
  val work_phone: String?
) : GraphqlFragment {
  /** The names and phones under the names the verification screens read them by */
  val firstName: String?
    get() = first_name

  val lastName: String?
    get() = last_name

  val homePhone: String?
    get() = home_phone

  val cellPhone: String?
    get() = cell_phone

  val workPhone: String?
    get() = work_phone

  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@VOIELoanAppBorrowerFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@VOIELoanAppBorrowerFragment.first_name)
    writer.writeString(RESPONSE_FIELDS[2], this@VOIELoanAppBorrowerFragment.last_name)
    writer.writeString(RESPONSE_FIELDS[3], this@VOIELoanAppBorrowerFragment.email)
    writer.writeString(RESPONSE_FIELDS[4], this@VOIELoanAppBorrowerFragment.home_phone)
    writer.writeString(RESPONSE_FIELDS[5], this@VOIELoanAppBorrowerFragment.cell_phone)
    writer.writeString(RESPONSE_FIELDS[6], this@VOIELoanAppBorrowerFragment.work_phone)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("first_name", "first_name", null, true, null),
        ResponseField.forString("last_name", "last_name", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("home_phone", "home_phone", null, true, null),
        ResponseField.forString("cell_phone", "cell_phone", null, true, null),
        ResponseField.forString("work_phone", "work_phone", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment VOIELoanAppBorrowerFragment on UserLoanAppBorrower {
          |  __typename
          |  first_name
          |  last_name
          |  email
          |  home_phone
          |  cell_phone
          |  work_phone
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): VOIELoanAppBorrowerFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val first_name = readString(RESPONSE_FIELDS[1])
      val last_name = readString(RESPONSE_FIELDS[2])
      val email = readString(RESPONSE_FIELDS[3])
      val home_phone = readString(RESPONSE_FIELDS[4])
      val cell_phone = readString(RESPONSE_FIELDS[5])
      val work_phone = readString(RESPONSE_FIELDS[6])
      VOIELoanAppBorrowerFragment(__typename = __typename, first_name = first_name, last_name = last_name, email = email, home_phone = home_phone, cell_phone = cell_phone, work_phone = work_phone)
    }
  }
}
