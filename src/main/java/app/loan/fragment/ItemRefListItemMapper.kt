/*
 * Passes ItemRefMapper to reader.c and returns the resulting ItemRef unchanged.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemRefListItemMapper : Function1<o.b, AusFindingsType.ItemRef> {
    override fun invoke(reader: o.b): AusFindingsType.ItemRef = reader.c(ItemRefMapper)
}
