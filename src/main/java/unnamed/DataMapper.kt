/*
 * Lets Apollo turn a response root into CalculatorLinksQuery.Data by delegating to Data.map. The
 * query's responseFieldMapper creates a new instance on every call.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<CalculatorLinksQuery.Data> {
    override fun map(responseReader: ResponseReader): CalculatorLinksQuery.Data {
        return CalculatorLinksQuery.Data.map(responseReader)
    }
}
