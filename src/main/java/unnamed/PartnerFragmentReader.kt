package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.fragment.PartnerFragment

/**
 * Turns the reader into a PartnerFragment through the fragment's own Factory.
 */
object PartnerFragmentReader : (ResponseReader) -> PartnerFragment {
  override fun invoke(reader: ResponseReader): PartnerFragment {
    return PartnerFragment.Factory.map(reader)
  }
}
