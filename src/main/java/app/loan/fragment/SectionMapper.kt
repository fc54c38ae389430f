/*
 * Builds an AusFindingsType.Section by passing the reader to AusFindingsType.Section.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object SectionMapper : Function1<o, AusFindingsType.Section> {
    override fun invoke(reader: o): AusFindingsType.Section = AusFindingsType.Section.invoke(reader = reader)
}
