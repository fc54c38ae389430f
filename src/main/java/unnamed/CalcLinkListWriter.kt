/*
 * Writes each CalcLink of a calc_links list as an object through its own marshaller. A null list
 * writes nothing, and a null element passes null to writeObject.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseWriter

object CalcLinkListWriter : Function2<List<CalculatorLinksQuery.CalcLink?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(list: List<CalculatorLinksQuery.CalcLink?>?, listItemWriter: ResponseWriter.ListItemWriter) {
        list?.forEach { it ->
            listItemWriter.writeObject(it?.marshaller())
        }
    }
}
