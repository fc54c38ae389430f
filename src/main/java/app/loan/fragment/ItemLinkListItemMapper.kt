package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Hands ItemLinkMapper to reader.c; element parsing stays in ItemLinkMapper alone.
 */
object ItemLinkListItemMapper : Function1<ResponseReader.ListItemReader, AusFindingsType.ItemLink> {
    override fun invoke(reader: ResponseReader.ListItemReader): AusFindingsType.ItemLink = reader.readObject(ItemLinkMapper)
}
