/*
 * Builds an AusFindingsType.ItemNode by passing the reader to AusFindingsType.ItemNode.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemNodeMapper : Function1<o, AusFindingsType.ItemNode> {
    override fun invoke(reader: o): AusFindingsType.ItemNode = AusFindingsType.ItemNode.invoke(reader = reader)
}
