package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.filter.ScalarType as CustomType

class MarkAllLoanTasksCompletedMutation : ApolloMutation<MarkAllLoanTasksCompletedMutation.Data, MarkAllLoanTasksCompletedMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The parsed Data is returned unchanged as the operation's result.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data {
      return Data.invoke(responseReader)
    }
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  data class Data(
    val mark_all_loan_tasks_completed: Mark_all_loan_tasks_completed?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null child gives a null marshaller, which writes the field as null. This matches the
        // nullable (true) declaration above.
        writer.writeObject(`$responseFields`[0], mark_all_loan_tasks_completed?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Data) return false

      if (mark_all_loan_tasks_completed != other.mark_all_loan_tasks_completed) return false

      return true
    }

    /**
     * Returning 0 for null keeps this consistent with equals, where two null payloads are equal.
     */
    override fun hashCode(): Int = mark_all_loan_tasks_completed?.hashCode() ?: 0

    companion object {
      private val `$responseFields`: Array<ResponseField> = arrayOf(
          ResponseField.forObject("mark_all_loan_tasks_completed",
              "mark_all_loan_tasks_completed", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        return `Data`(
            mark_all_loan_tasks_completed = reader.readObject<Mark_all_loan_tasks_completed>
                (`$responseFields`[0]) { reader ->
              Mark_all_loan_tasks_completed.invoke(reader)
            }
        )
      }
    }
  }

  data class Mark_all_loan_tasks_completed(
    val `__typename`: String,
    val loan_tasks: List<Loan_task>?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Mark_all_loan_tasks_completed) return false

      if (`__typename` != other.`__typename`) return false
      if (loan_tasks != other.loan_tasks) return false

      return true
    }

    override fun hashCode(): Int {
      var result = `__typename`.hashCode()
      // With loan_tasks null, the result is 31 * __typename.hashCode(), so null and an empty list
      // hash differently.
      result = 31 * result + (loan_tasks?.hashCode() ?: 0)

      return result
    }

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(`$responseFields`[0], `__typename`)
        writer.writeList(`$responseFields`[1], loan_tasks) { value: List<Loan_task>?, listItemWriter: ResponseWriter.ListItemWriter ->
          value?.forEach { loan_task ->
            listItemWriter.writeObject(loan_task.marshaller())
          }
        }
      }
    }

    companion object {
      /**
       * Reads and writes address these fields by index, so reordering this array silently swaps
       * __typename and loan_tasks.
       */
      private val `$responseFields`: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("loan_tasks", "loan_tasks", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Mark_all_loan_tasks_completed =
          Mark_all_loan_tasks_completed(
              `__typename` = reader.readString(`$responseFields`[0])!!,
              loan_tasks = reader.readList(`$responseFields`[1]) { reader ->
                reader.readObject<Loan_task> { reader ->
                  Loan_task.invoke(reader)
                }
              }?.map { it!! }
          )
    }
  }

  data class Loan_task(
    val `__typename`: String,
    val guid: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Loan_task) return false

      if (`__typename` != other.`__typename`) return false
      if (guid != other.guid) return false

      return true
    }

    override fun hashCode(): Int {
      var result = `__typename`.hashCode()
      result = 31 * result + (guid.hashCode())

      return result
    }

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(`$responseFields`[0], `__typename`)
        // This must use the same cast and index as the reader, or the write would not round-trip
        // the ID custom scalar.
        writer.writeCustom(`$responseFields`[1] as ResponseField.CustomTypeField, guid)
      }
    }

    companion object {
      private val `$responseFields`: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_task = Loan_task(
          `__typename` = reader.readString(`$responseFields`[0])!!,
          guid = reader.readCustomType<String>(`$responseFields`[1] as ResponseField.CustomTypeField)!!
      )
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "aab095599e307118e524c9b3917dddb950bca1a356bcee35c1882a83f8408379"

    // The GraphQL document is minified before it is sent
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation ActivityFeedMarkAllLoanTasksCompleted {\n" +
        "  mark_all_loan_tasks_completed {\n" +
        "    __typename\n" +
        "    loan_tasks {\n" +
        "      __typename\n" +
        "      guid\n" +
        "    }\n" +
        "  }\n" +
        "}")

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ActivityFeedMarkAllLoanTasksCompleted"
    }
  }
}
