/*
 * Does nothing for a null list; otherwise hands each ItemSlot's marshaller() to listItemWriter.c
 * in list order.
 */
package app.loan.fragment

import e4.a.a.h.v.p

object ItemSlotListWriter : Function2<List<AusFindingsType.ItemSlot>?, p.b, Unit> {
    override fun invoke(list: List<AusFindingsType.ItemSlot>?, listItemWriter: p.b) {
        list?.forEach { value -> listItemWriter.c(value.marshaller()) }
    }
}
