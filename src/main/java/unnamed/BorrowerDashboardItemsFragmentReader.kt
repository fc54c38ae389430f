/*
 * Adapts BorrowerDashboardItemsFragment.read to a function type, so Fragments.read can pass it to
 * readFragment.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.fragment.BorrowerDashboardItemsFragment

internal object BorrowerDashboardItemsFragmentReader :
    Function1<ResponseReader, BorrowerDashboardItemsFragment> {
  override fun invoke(reader: ResponseReader): BorrowerDashboardItemsFragment =
      BorrowerDashboardItemsFragment.read(reader)
}
