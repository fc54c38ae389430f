package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.ItemRef.invoke, so all parsing rules live there.
 */
object ItemRefMapper : Function1<ResponseReader, AusFindingsType.ItemRef> {
    override fun invoke(reader: ResponseReader): AusFindingsType.ItemRef = AusFindingsType.ItemRef.invoke(reader = reader)
}
