/*
 * Writes each list element through its Node marshaller; a null list writes no items, and a null
 * element passes a null marshaller.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseWriter
import unnamed.ShareFlowSearchAppUsersQuery.Node

internal object NodeListWriter : Function2<List<Node?>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(
    list: List<Node?>?,
    listItemWriter: ResponseWriter.ListItemWriter
  ) {
      list?.forEach {
          listItemWriter.writeObject(it?.marshaller())
      }
  }
}
