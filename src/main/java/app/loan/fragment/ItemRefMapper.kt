/*
 * Builds an AusFindingsType.ItemRef by passing the reader to AusFindingsType.ItemRef.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemRefMapper : Function1<o, AusFindingsType.ItemRef> {
    override fun invoke(reader: o): AusFindingsType.ItemRef = AusFindingsType.ItemRef.invoke(reader = reader)
}
