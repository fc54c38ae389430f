/*
 * Maps the top-level response reader to CreateChannelMessageMutation.Data by calling the companion
 * invoke function.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.CreateChannelMessageMutation.Data

class DataMapper : ResponseFieldMapper<Data> {

    override fun map(responseReader: ResponseReader): Data = Data(reader = responseReader)
}
