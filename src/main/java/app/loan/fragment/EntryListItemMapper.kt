/*
 * Passes EntryMapper to reader.c and returns the resulting Entry unchanged.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object EntryListItemMapper : Function1<o.b, AusFindingsType.Entry> {
    override fun invoke(reader: o.b): AusFindingsType.Entry = reader.c(EntryMapper)
}
