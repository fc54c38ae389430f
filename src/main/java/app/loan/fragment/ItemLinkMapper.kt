package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.ItemLink.invoke, so all parsing rules live there.
 */
object ItemLinkMapper : Function1<ResponseReader, AusFindingsType.ItemLink> {
    override fun invoke(reader: ResponseReader): AusFindingsType.ItemLink = AusFindingsType.ItemLink.invoke(reader = reader)
}
