/*
 * Does nothing for a null list; otherwise hands each Entry's marshaller() to listItemWriter.c in
 * list order.
 */
package app.loan.fragment

import e4.a.a.h.v.p

object EntryListWriter : Function2<List<AusFindingsType.Entry>?, p.b, Unit> {
    override fun invoke(list: List<AusFindingsType.Entry>?, listItemWriter: p.b) {
        list?.forEach { value -> listItemWriter.c(value.marshaller()) }
    }
}
