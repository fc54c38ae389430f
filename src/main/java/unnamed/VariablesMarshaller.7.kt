/*
 * Writes a PartnersQuery's variables to writer. first and after are written every time. servicerId
 * (as ScalarType.ID), search and order are written only when their Input's c is true.
 */
package unnamed

import java.io.IOException
import app.filter.ScalarType

class VariablesMarshaller(private val query: PartnersQuery) : e4.a.a.h.v.f {

  @Throws(IOException::class)
  override fun a(writer: e4.a.a.h.v.g) {
    writer.a("first", query.first)
    writer.g("after", query.after)
    if (query.servicerId.c) {
      writer.c("servicerId", ScalarType.ID, query.servicerId.b)
    }
    if (query.search.c) {
      writer.g("search", query.search.b)
    }
    if (query.order.c) {
      writer.g("order", query.order.b)
    }
  }
}
