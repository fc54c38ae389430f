/*
 * A function object wrapping Content.read, so readObject can build one Content from an object
 * reader.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.BorrowerDashboardFolderQuery.Content

internal object ContentReader : Function1<ResponseReader, Content> {
  override fun invoke(reader: ResponseReader): Content = Content.read(reader)
}
