package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object ItemLinkListWriter : Function2<List<AusFindingsType.ItemLink>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<AusFindingsType.ItemLink>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing; elements are written in list order.
        list?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
    }
}
