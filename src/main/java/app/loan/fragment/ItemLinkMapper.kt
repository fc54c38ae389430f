/*
 * Builds an AusFindingsType.ItemLink by passing the reader to AusFindingsType.ItemLink.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemLinkMapper : Function1<o, AusFindingsType.ItemLink> {
    override fun invoke(reader: o): AusFindingsType.ItemLink = AusFindingsType.ItemLink.invoke(reader = reader)
}
