package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.EntryDetail.invoke, so all parsing rules live there.
 */
object EntryDetailMapper : Function1<ResponseReader, AusFindingsType.EntryDetail> {
    override fun invoke(reader: ResponseReader): AusFindingsType.EntryDetail = AusFindingsType.EntryDetail.invoke(reader = reader)
}
