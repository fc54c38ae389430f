/*
 * Builds an AusFindingsType.Part by passing the reader to AusFindingsType.Part.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object PartMapper : Function1<o, AusFindingsType.Part> {
    override fun invoke(reader: o): AusFindingsType.Part = AusFindingsType.Part.invoke(reader = reader)
}
