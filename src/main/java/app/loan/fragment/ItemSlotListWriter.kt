package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object ItemSlotListWriter : Function2<List<AusFindingsType.ItemSlot>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<AusFindingsType.ItemSlot>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; elements are written in list order.
        list?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
}
