package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.Part.invoke, so all parsing rules live there.
 */
object PartMapper : Function1<ResponseReader, AusFindingsType.Part> {
    override fun invoke(reader: ResponseReader): AusFindingsType.Part = AusFindingsType.Part.invoke(reader = reader)
}
