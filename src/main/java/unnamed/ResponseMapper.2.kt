package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.PushMessageRecordMetaDataQuery.Data

/**
 * Turns a response reader into Data by passing it to Data.map.
 */
class ResponseMapper : ResponseFieldMapper<Data> {
  override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
}
