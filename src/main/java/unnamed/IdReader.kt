package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The cast throws if the ID scalar comes back as a non-String.
 */
object IdReader : (ResponseReader.ListItemReader) -> String {
    override fun invoke(reader: ResponseReader.ListItemReader): String = reader.readCustomType(ScalarType.ID) as String
}
