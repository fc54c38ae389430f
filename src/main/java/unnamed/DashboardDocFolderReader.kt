/*
 * A function object wrapping DashboardDocFolder.read, so the list item reader can build one folder
 * from its nested object reader.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.BorrowerDashboardFolderQuery.DashboardDocFolder

internal object DashboardDocFolderReader : Function1<ResponseReader, DashboardDocFolder> {
  override fun invoke(reader: ResponseReader): DashboardDocFolder = DashboardDocFolder.read(reader)
}
