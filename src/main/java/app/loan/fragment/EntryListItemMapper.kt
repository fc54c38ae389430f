package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Hands EntryMapper to reader.c; element parsing stays in EntryMapper alone.
 */
object EntryListItemMapper : Function1<ResponseReader.ListItemReader, AusFindingsType.Entry> {
    override fun invoke(reader: ResponseReader.ListItemReader): AusFindingsType.Entry = reader.readObject(EntryMapper)
}
