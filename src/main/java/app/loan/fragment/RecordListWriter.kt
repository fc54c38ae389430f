/*
 * Does nothing for a null list; otherwise hands each Record's marshaller() to listItemWriter.c in
 * list order.
 */
package app.loan.fragment

import e4.a.a.h.v.p

object RecordListWriter : Function2<List<AusFindingsType.Record>?, p.b, Unit> {
    override fun invoke(list: List<AusFindingsType.Record>?, listItemWriter: p.b) {
        list?.forEach { value -> listItemWriter.c(value.marshaller()) }
    }
}
