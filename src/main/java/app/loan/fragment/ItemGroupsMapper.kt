/*
 * Builds an AusFindingsType.ItemGroups by passing the reader to AusFindingsType.ItemGroups.invoke
 * unchanged.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemGroupsMapper : Function1<o, AusFindingsType.ItemGroups> {
    override fun invoke(reader: o): AusFindingsType.ItemGroups = AusFindingsType.ItemGroups.invoke(reader = reader)
}
