package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import app.filter.ScalarType

class VariablesMarshaller(private val mutation: AusFetchNewFindingsSummaryForLoanMutation) :
        InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
        // The GUID is written with the ID scalar type, matching the ID! declaration.
        writer.c("loanGuid", ScalarType.ID, mutation.loanGuid)
        // The enum is sent by its raw string value.
        writer.g("ausType", mutation.ausType.rawValue)
    }
}
