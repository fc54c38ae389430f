package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.Entry.invoke, so all parsing rules live there.
 */
object EntryMapper : Function1<ResponseReader, AusFindingsType.Entry> {
    override fun invoke(reader: ResponseReader): AusFindingsType.Entry = AusFindingsType.Entry.invoke(reader = reader)
}
