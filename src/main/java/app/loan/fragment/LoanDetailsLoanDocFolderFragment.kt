package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion.
 */
data class LoanDetailsLoanDocFolderFragment(
  val __typename: String = "LoanDetailsLoanTaskUnion",
  val asLoanDocFolder: AsLoanDocFolder?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDocFolder
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsLoanDocFolderFragment.__typename)
    writer.writeFragment(this@LoanDetailsLoanDocFolderFragment.asLoanDocFolder?.marshaller())
  }

  data class AsLoanDocFolder(
    val __typename: String = "LoanDocFolder",
    val folderGuid: String,
    val folderName: String?,
    val folderStatus: String?,
    val status_message: String?,
    val owning_loan_guid: String,
    val owning_user_loan_app_guid: String,
    val owning_app_user_guid: String
  ) {
      @JvmName("b_") fun b() = folderGuid
      @JvmName("c_") fun c() = folderName
      @JvmName("d_") fun d() = folderStatus
      @JvmName("e_") fun e() = owning_app_user_guid
      @JvmName("f_") fun f() = owning_loan_guid
      @JvmName("g_") fun g() = owning_user_loan_app_guid
      @JvmName("h_") fun h() = status_message
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDocFolder.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsLoanDocFolder.folderGuid)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDocFolder.folderName)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDocFolder.folderStatus)
      writer.writeString(RESPONSE_FIELDS[4], this@AsLoanDocFolder.status_message)
      writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@AsLoanDocFolder.owning_loan_guid)
      writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, this@AsLoanDocFolder.owning_user_loan_app_guid)
      writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, this@AsLoanDocFolder.owning_app_user_guid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("folderGuid", "guid", null, false, CustomType.ID, null),
          ResponseField.forString("folderName", "name", null, true, null),
          ResponseField.forString("folderStatus", "status", null, true, null),
          ResponseField.forString("status_message", "status_message", null, true, null),
          ResponseField.forCustomType("owning_loan_guid", "owning_loan_guid", null, false, CustomType.ID, null),
          ResponseField.forCustomType("owning_user_loan_app_guid", "owning_user_loan_app_guid", null, false, CustomType.ID, null),
          ResponseField.forCustomType("owning_app_user_guid", "owning_app_user_guid", null, false, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDocFolder = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val folderGuid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val folderName = readString(RESPONSE_FIELDS[2])
        val folderStatus = readString(RESPONSE_FIELDS[3])
        val status_message = readString(RESPONSE_FIELDS[4])
        val owning_loan_guid = readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)!!
        val owning_user_loan_app_guid = readCustomType<String>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)!!
        val owning_app_user_guid = readCustomType<String>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField)!!
        AsLoanDocFolder(__typename = __typename, folderGuid = folderGuid, folderName = folderName, folderStatus = folderStatus, status_message = status_message, owning_loan_guid = owning_loan_guid, owning_user_loan_app_guid = owning_user_loan_app_guid, owning_app_user_guid = owning_app_user_guid)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDocFolder"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on LoanDocFolder {
          |    folderGuid: guid
          |    folderName: name
          |    folderStatus: status
          |    status_message
          |    owning_loan_guid
          |    owning_user_loan_app_guid
          |    owning_app_user_guid
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsLoanDocFolderFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDocFolder = readFragment<AsLoanDocFolder>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDocFolder(reader)
      }
      LoanDetailsLoanDocFolderFragment(__typename = __typename, asLoanDocFolder = asLoanDocFolder)
    }
  }
}
