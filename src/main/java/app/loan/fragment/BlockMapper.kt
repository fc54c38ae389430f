/*
 * Builds an AusFindingsType.Block from the reader by calling AusFindingsType.Block.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object BlockMapper : Function1<o, AusFindingsType.Block> {
    override fun invoke(reader: o): AusFindingsType.Block = AusFindingsType.Block.invoke(reader = reader)
}
