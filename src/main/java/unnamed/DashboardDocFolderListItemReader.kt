/*
 * Reads one element of the dashboardDocFolder list as a nested object, handing it to
 * DashboardDocFolderReader for parsing.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.BorrowerDashboardFolderQuery.DashboardDocFolder

internal object DashboardDocFolderListItemReader : Function1<ResponseReader.ListItemReader, DashboardDocFolder> {
  override fun invoke(reader: ResponseReader.ListItemReader): DashboardDocFolder =
      reader.readObject(DashboardDocFolderReader)
}
