/*
 * Builds an AusFindingsType.Record by passing the reader to AusFindingsType.Record.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object RecordMapper : Function1<o, AusFindingsType.Record> {
    override fun invoke(reader: o): AusFindingsType.Record = AusFindingsType.Record.invoke(reader = reader)
}
