package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Hands ItemRefMapper to reader.c; element parsing stays in ItemRefMapper alone.
 */
object ItemRefListItemMapper : Function1<ResponseReader.ListItemReader, AusFindingsType.ItemRef> {
    override fun invoke(reader: ResponseReader.ListItemReader): AusFindingsType.ItemRef = reader.readObject(ItemRefMapper)
}
