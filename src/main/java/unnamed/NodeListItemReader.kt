/*
 * Reads one list element as a nested object and hands that object's reader to NodeReader to build
 * a Node.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.ShareFlowSearchAppUsersQuery.Node

internal object NodeListItemReader : Function1<ResponseReader.ListItemReader, Node> {
  override fun invoke(reader: ResponseReader.ListItemReader): Node = reader.readObject(NodeReader)
}
