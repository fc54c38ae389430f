/*
 * Passes ItemLinkMapper to reader.c and returns the resulting ItemLink unchanged.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemLinkListItemMapper : Function1<o.b, AusFindingsType.ItemLink> {
    override fun invoke(reader: o.b): AusFindingsType.ItemLink = reader.c(ItemLinkMapper)
}
