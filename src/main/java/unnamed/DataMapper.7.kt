/*
 * Turns a response reader into SubmitVoaReportMutation.Data by handing it to a new Data.Mapper on
 * each call.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<SubmitVoaReportMutation.Data> {
    override fun map(responseReader: ResponseReader): SubmitVoaReportMutation.Data = SubmitVoaReportMutation.Data.Mapper().map(responseReader)
}
