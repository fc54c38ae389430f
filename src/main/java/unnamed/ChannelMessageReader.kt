/*
 * Adapts a ResponseReader into a ChannelMessage by delegating to the companion invoke function.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.CreateChannelMessageMutation.ChannelMessage

internal object ChannelMessageReader : (ResponseReader) -> ChannelMessage {

    override fun invoke(reader: ResponseReader): ChannelMessage =
        ChannelMessage(reader)
}
