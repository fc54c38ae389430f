package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object EntryListWriter : Function2<List<AusFindingsType.Entry>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<AusFindingsType.Entry>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; elements are written in list order.
        list?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
}
