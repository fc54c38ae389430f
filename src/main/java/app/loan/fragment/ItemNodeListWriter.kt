/*
 * Does nothing for a null list; otherwise hands each ItemNode's marshaller() to listItemWriter.c
 * in list order.
 */
package app.loan.fragment

import e4.a.a.h.v.p

object ItemNodeListWriter : Function2<List<AusFindingsType.ItemNode>?, p.b, Unit> {
    override fun invoke(list: List<AusFindingsType.ItemNode>?, listItemWriter: p.b) {
        list?.forEach { value -> listItemWriter.c(value.marshaller()) }
    }
}
