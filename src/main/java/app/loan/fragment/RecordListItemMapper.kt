/*
 * Passes RecordMapper to reader.c and returns the resulting Record unchanged.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object RecordListItemMapper : Function1<o.b, AusFindingsType.Record> {
    override fun invoke(reader: o.b): AusFindingsType.Record = reader.c(RecordMapper)
}
