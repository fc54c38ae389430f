/*
 * Builds an AusFindingsType.Entry by passing the reader to AusFindingsType.Entry.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object EntryMapper : Function1<o, AusFindingsType.Entry> {
    override fun invoke(reader: o): AusFindingsType.Entry = AusFindingsType.Entry.invoke(reader = reader)
}
