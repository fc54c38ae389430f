package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Hands ItemSlotMapper to reader.c; element parsing stays in ItemSlotMapper alone.
 */
object ItemSlotListItemMapper : Function1<ResponseReader.ListItemReader, AusFindingsType.ItemSlot> {
    override fun invoke(reader: ResponseReader.ListItemReader): AusFindingsType.ItemSlot = reader.readObject(ItemSlotMapper)
}
