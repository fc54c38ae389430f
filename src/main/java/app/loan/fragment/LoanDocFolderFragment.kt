package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDocFolderFragment on LoanDocFolder.
 */
data class LoanDocFolderFragment(
  val __typename: String = "LoanDocFolder",
  val guid: String,
  val name: String?,
  val status: String?,
  val status_message: String?,
  val borrower_complete_count: Int?,
  val borrower_marked_completed_at: Date?,
  val loan_docs: List<Loan_doc>?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDocFolderFragment.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@LoanDocFolderFragment.guid)
    writer.writeString(RESPONSE_FIELDS[2], this@LoanDocFolderFragment.name)
    writer.writeString(RESPONSE_FIELDS[3], this@LoanDocFolderFragment.status)
    writer.writeString(RESPONSE_FIELDS[4], this@LoanDocFolderFragment.status_message)
    writer.writeInt(RESPONSE_FIELDS[5], this@LoanDocFolderFragment.borrower_complete_count)
    writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, this@LoanDocFolderFragment.borrower_marked_completed_at)
    writer.writeList(RESPONSE_FIELDS[7], this@LoanDocFolderFragment.loan_docs) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
  }

  data class Loan_doc(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan_doc.__typename)
      this@Loan_doc.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val loanDocFragment: LoanDocFragment?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.loanDocFragment?.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("LoanDoc"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments = reader.run {
            val loanDocFragment = readFragment<LoanDocFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanDocFragment(reader)
          }
            Fragments(loanDocFragment = loanDocFragment)
          }
        }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_doc = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Loan_doc(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forString("status_message", "status_message", null, true, null),
        ResponseField.forInt("borrower_complete_count", "borrower_complete_count", null, true, null),
        ResponseField.forCustomType("borrower_marked_completed_at", "borrower_marked_completed_at", null, true, CustomType.ISO8601DATETIME, null),
        ResponseField.forList("loan_docs", "loan_docs", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDocFolderFragment on LoanDocFolder {
          |  __typename
          |  guid
          |  name
          |  status
          |  status_message
          |  borrower_complete_count
          |  borrower_marked_completed_at
          |  loan_docs {
          |    __typename
          |    ...LoanDocFragment
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDocFolderFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = readString(RESPONSE_FIELDS[2])
      val status = readString(RESPONSE_FIELDS[3])
      val status_message = readString(RESPONSE_FIELDS[4])
      val borrower_complete_count = readInt(RESPONSE_FIELDS[5])
      val borrower_marked_completed_at = readCustomType<Date>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)
      val loan_docs = readList<Loan_doc>(RESPONSE_FIELDS[7]) { reader ->
        reader.readObject<Loan_doc> { reader ->
          Loan_doc(reader)
        }
      }?.map { it!! }
      LoanDocFolderFragment(__typename = __typename, guid = guid, name = name, status = status, status_message = status_message, borrower_complete_count = borrower_complete_count, borrower_marked_completed_at = borrower_marked_completed_at, loan_docs = loan_docs)
    }

    fun map(reader: ResponseReader): LoanDocFolderFragment = invoke(reader)

    val Mapper: ResponseFieldMapper<LoanDocFolderFragment> = ResponseFieldMapper.invoke { invoke(it) }
  }
}
