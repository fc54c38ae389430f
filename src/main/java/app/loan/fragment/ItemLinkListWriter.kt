/*
 * Does nothing for a null list; otherwise hands each ItemLink's marshaller() to listItemWriter.c
 * in list order.
 */
package app.loan.fragment

import e4.a.a.h.v.p

object ItemLinkListWriter : Function2<List<AusFindingsType.ItemLink>?, p.b, Unit> {
    override fun invoke(list: List<AusFindingsType.ItemLink>?, listItemWriter: p.b) {
        list?.forEach { value -> listItemWriter.c(value.marshaller()) }
    }
}
