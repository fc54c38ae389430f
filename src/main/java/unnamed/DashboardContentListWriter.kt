/*
 * Writes each Content as a nested object through its own marshaller. A null list writes no items
 * at all.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseWriter
import unnamed.BorrowerDashboardFolderQuery.Content

internal object DashboardContentListWriter : Function2<List<Content>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<Content>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach { listItemWriter.writeObject(it.marshaller()) }
  }
}
