package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.Record.invoke, so all parsing rules live there.
 */
object RecordMapper : Function1<ResponseReader, AusFindingsType.Record> {
    override fun invoke(reader: ResponseReader): AusFindingsType.Record = AusFindingsType.Record.invoke(reader = reader)
}
