package unnamed

import app.loan.fragment.PushMessageRecordMetaData
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Builds the shared fragment from the parent's reader.
 */
object PushMessageRecordMetaDataReader : (ResponseReader) -> PushMessageRecordMetaData {
    override fun invoke(reader: ResponseReader): PushMessageRecordMetaData = PushMessageRecordMetaData.fromResponse(reader)
}
