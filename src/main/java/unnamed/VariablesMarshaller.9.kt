/*
 * Writes the query's variables: first and after every time, and search and order only when
 * query.search.c or query.order.c is true, using the matching b value.
 */
package unnamed

import e4.a.a.h.v.f
import e4.a.a.h.v.g
import java.io.IOException

public class VariablesMarshaller(private val query: ProspectsQuery) :
    f {
    @Throws(IOException::class)
    override fun a(writer: g) {
        writer.a("first", query.first)
        writer.g("after", query.after)
        if (query.search.c) {
            writer.g("search", query.search.b)
      }

        if (query.order.c) {
            writer.g("order", query.order.b)
      }
    }
}
