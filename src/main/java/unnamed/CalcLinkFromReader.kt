/*
 * Wraps CalcLink.map as a function object, so that readObject can call it to build a CalcLink from
 * a response object.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

object CalcLinkFromReader : Function1<ResponseReader, CalculatorLinksQuery.CalcLink> {
    override fun invoke(reader: ResponseReader): CalculatorLinksQuery.CalcLink {
        return CalculatorLinksQuery.CalcLink.map(reader)
    }
}
