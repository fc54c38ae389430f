/*
 * Passes ItemSlotMapper to reader.c and returns the resulting ItemSlot unchanged.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemSlotListItemMapper : Function1<o.b, AusFindingsType.ItemSlot> {
    override fun invoke(reader: o.b): AusFindingsType.ItemSlot = reader.c(ItemSlotMapper)
}
