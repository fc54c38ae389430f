/*
 * Builds a Node from an object reader through Node's companion invoke, for use by
 * NodeListItemReader.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.ShareFlowSearchAppUsersQuery.Node

internal object NodeReader : Function1<ResponseReader, Node> {
  override fun invoke(reader: ResponseReader): Node = Node(reader)
}
