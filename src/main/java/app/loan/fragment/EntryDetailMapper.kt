/*
 * Builds an AusFindingsType.EntryDetail by passing the reader to
 * AusFindingsType.EntryDetail.invoke unchanged.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object EntryDetailMapper : Function1<o, AusFindingsType.EntryDetail> {
    override fun invoke(reader: o): AusFindingsType.EntryDetail = AusFindingsType.EntryDetail.invoke(reader = reader)
}
