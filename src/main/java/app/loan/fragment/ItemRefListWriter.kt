package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object ItemRefListWriter : Function2<List<AusFindingsType.ItemRef>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<AusFindingsType.ItemRef>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; elements are written in list order.
        list?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
}
