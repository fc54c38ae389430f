/*
 * Reads one calc_links list element by handing its nested object to CalcLinkFromReader, which
 * yields a CalcLink.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

object CalcLinkBlockReader : Function1<ResponseReader.ListItemReader, CalculatorLinksQuery.CalcLink> {
    override fun invoke(reader: ResponseReader.ListItemReader): CalculatorLinksQuery.CalcLink {
        return reader.readObject(CalcLinkFromReader)
    }
}
