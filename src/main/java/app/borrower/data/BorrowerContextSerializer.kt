/*
 * Converts PageHeader to and from its protobuf bytes for DataStore.
 */
package app.borrower.data

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import com.ralmetia.proto.header.PageHeader
import java.io.InputStream
import java.io.OutputStream

object BorrowerContextSerializer : Serializer<PageHeader> {
    override suspend fun readFrom(input: InputStream): PageHeader {
        try {
            return PageHeader.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Bad bytes are reported to DataStore as corruption, not as a parse error.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(
        t: PageHeader,
        output: OutputStream
    ) = t.writeTo(output)


    /**
     * Used when the store holds no data yet.
     */
    override val defaultValue: PageHeader = PageHeader.getDefaultInstance()
}
