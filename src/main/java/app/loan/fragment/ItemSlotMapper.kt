package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.ItemSlot.invoke, so all parsing rules live there.
 */
object ItemSlotMapper : Function1<ResponseReader, AusFindingsType.ItemSlot> {
    override fun invoke(reader: ResponseReader): AusFindingsType.ItemSlot = AusFindingsType.ItemSlot.invoke(reader = reader)
}
