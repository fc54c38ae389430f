/*
 * Reads one content list element as a nested object, passing it to ContentReader.
 * DashboardDocFolder.read uses it.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.BorrowerDashboardFolderQuery.Content

internal object ContentListItemReader : Function1<ResponseReader.ListItemReader, Content> {
  override fun invoke(reader: ResponseReader.ListItemReader): Content = reader.readObject(ContentReader)
}
