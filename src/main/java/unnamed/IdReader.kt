/*
 * Reads one ID scalar and casts it to String; a null or non-String value makes the cast throw.
 */
package unnamed

import app.filter.ScalarType
import e4.a.a.h.v.o

object IdReader : (o.b) -> String {
    override fun invoke(reader: o.b): String = reader.a(ScalarType.ID) as String
}
