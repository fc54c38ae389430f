/*
 * Builds an AusFindingsType.Segment by passing the reader to AusFindingsType.Segment.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object SegmentMapper : Function1<o, AusFindingsType.Segment> {
    override fun invoke(reader: o): AusFindingsType.Segment = AusFindingsType.Segment.invoke(reader = reader)
}
