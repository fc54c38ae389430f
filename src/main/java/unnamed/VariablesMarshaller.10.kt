/*
 * Writes the query's loanGuid and loanAppGuid as ID values. Each one is written only when that
 * Input's c property is true, and the value written comes from b.
 */
package unnamed

import e4.a.a.h.v.f
import e4.a.a.h.v.g
import app.filter.ScalarType

class VariablesMarshaller(private val query: PushMessageRecordMetaDataQuery) : f {
  // Writes only the variables that were explicitly given
  override fun a(writer: g) {
    if (query.loanGuid.c) {
      writer.c("loanGuid", ScalarType.ID, query.loanGuid.b)
    }
    if (query.loanAppGuid.c) {
      writer.c("loanAppGuid", ScalarType.ID, query.loanAppGuid.b)
    }
  }
}
