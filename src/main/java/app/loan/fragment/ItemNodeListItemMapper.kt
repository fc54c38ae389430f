/*
 * Passes ItemNodeMapper to reader.c and returns the resulting ItemNode unchanged.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemNodeListItemMapper : Function1<o.b, AusFindingsType.ItemNode> {
    override fun invoke(reader: o.b): AusFindingsType.ItemNode = reader.c(ItemNodeMapper)
}
