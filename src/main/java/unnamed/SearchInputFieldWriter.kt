package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

class SearchInputFieldWriter(
  private val query: ShareFlowSearchAppUsersQuery
) : InputFieldMarshaller {
  // Writes the search variable only when the input is defined.
  override fun marshal(writer: InputFieldWriter) {
    // An absent input leaves the key out entirely, which differs from a defined input holding
    // null; that case is written as an explicit null.
    if (query.search.defined)
      writer.writeString("search", query.search.value)
  }
}
