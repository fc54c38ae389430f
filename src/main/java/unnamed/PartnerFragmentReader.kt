/*
 * Builds a PartnerFragment by delegating to PartnerFragment.Factory.map with the given reader.
 */
package unnamed

import app.loan.fragment.PartnerFragment

object PartnerFragmentReader : (e4.a.a.h.v.o) -> PartnerFragment {
  override fun invoke(reader: e4.a.a.h.v.o): PartnerFragment {
    return PartnerFragment.Factory.map(reader)
  }
}
