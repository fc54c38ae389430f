package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.Segment.invoke, so all parsing rules live there.
 */
object SegmentMapper : Function1<ResponseReader, AusFindingsType.Segment> {
    override fun invoke(reader: ResponseReader): AusFindingsType.Segment = AusFindingsType.Segment.invoke(reader = reader)
}
