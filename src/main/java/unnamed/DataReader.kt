/*
 * Function object that builds CreateChannelMessage from a reader; Data passes it to readObject for
 * the createChannelMessage field.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.CreateChannelMessageMutation.CreateChannelMessage

internal object DataReader : (ResponseReader) -> CreateChannelMessage {

    override fun invoke(reader: ResponseReader): CreateChannelMessage =
        CreateChannelMessage(reader)
}
