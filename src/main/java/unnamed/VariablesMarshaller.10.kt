package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import app.filter.ScalarType

/**
 * Variable names and the ID type here must match the declarations in QUERY_DOCUMENT.
 */
class VariablesMarshaller(private val query: PushMessageRecordMetaDataQuery) : InputFieldMarshaller {
  // Writes only the variables that were explicitly given
  override fun marshal(writer: InputFieldWriter) {
    // An unset variable is left out completely, which the service sees differently from an
    // explicit null.
    if (query.loanGuid.defined) {
      writer.writeCustom("loanGuid", ScalarType.ID, query.loanGuid.value)
    }
    if (query.loanAppGuid.defined) {
      writer.writeCustom("loanAppGuid", ScalarType.ID, query.loanAppGuid.value)
    }
  }
}
