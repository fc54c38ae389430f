package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Hands RecordMapper to reader.c; element parsing stays in RecordMapper alone.
 */
object RecordListItemMapper : Function1<ResponseReader.ListItemReader, AusFindingsType.Record> {
    override fun invoke(reader: ResponseReader.ListItemReader): AusFindingsType.Record = reader.readObject(RecordMapper)
}
