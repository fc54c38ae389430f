/*
 * Used by Data's marshaller. Each folder in the list is written as one object through its
 * marshaller, and a null list produces no items.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseWriter
import unnamed.BorrowerDashboardFolderQuery.DashboardDocFolder

internal object DashboardDocFolderListWriter : Function2<List<DashboardDocFolder>?, ResponseWriter.ListItemWriter, Unit> {
  override fun invoke(list: List<DashboardDocFolder>?, listItemWriter: ResponseWriter.ListItemWriter) {
    list?.forEach { listItemWriter.writeObject(it.marshaller()) }
  }
}
