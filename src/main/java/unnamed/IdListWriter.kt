/*
 * Writes each id as a ScalarType.ID item, in list order; a null or empty list writes nothing.
 */
package unnamed

import app.filter.ScalarType
import e4.a.a.h.v.p

object IdListWriter : (List<String>?, p.b) -> Unit {
    override fun invoke(list: List<String>?, writer: p.b) {
        list?.forEach { writer.a(ScalarType.ID, it) }
    }
}
