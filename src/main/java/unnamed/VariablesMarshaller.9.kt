package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import java.io.IOException

public class VariablesMarshaller(private val query: ProspectsQuery) :
    InputFieldMarshaller {
    /**
     * Only "first" and "after" are always written; they are required (Int!, String!) in the
     * document.
     */
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
        writer.a("first", query.first)
        writer.g("after", query.after)
        // Undefined optionals are skipped, matching the variables map built in ProspectsQuery.
        if (query.search.c) {
            writer.g("search", query.search.b)
      }

        if (query.order.c) {
            writer.g("order", query.order.b)
      }
    }
}
