package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Hands ItemNodeMapper to reader.c; element parsing stays in ItemNodeMapper alone.
 */
object ItemNodeListItemMapper : Function1<ResponseReader.ListItemReader, AusFindingsType.ItemNode> {
    override fun invoke(reader: ResponseReader.ListItemReader): AusFindingsType.ItemNode = reader.readObject(ItemNodeMapper)
}
