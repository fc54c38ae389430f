/*
 * Builds an AusFindingsType.ItemSlot by passing the reader to AusFindingsType.ItemSlot.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemSlotMapper : Function1<o, AusFindingsType.ItemSlot> {
    override fun invoke(reader: o): AusFindingsType.ItemSlot = AusFindingsType.ItemSlot.invoke(reader = reader)
}
