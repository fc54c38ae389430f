package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * A null list writes no items.
 */
object IdListWriter : (List<String>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(list: List<String>?, writer: ResponseWriter.ListItemWriter) {
        list?.forEach { writer.writeCustom(ScalarType.ID, it) }
    }
}
