/*
 * Function object that parses one voa_approve_report object through VoaApproveReport.Mapper;
 * Data.Mapper passes it to readObject.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

object VoaApproveReportReader : (ResponseReader) -> SubmitVoaReportMutation.VoaApproveReport {
    override fun invoke(reader: ResponseReader): SubmitVoaReportMutation.VoaApproveReport = SubmitVoaReportMutation.VoaApproveReport.Mapper().map(reader)
}
