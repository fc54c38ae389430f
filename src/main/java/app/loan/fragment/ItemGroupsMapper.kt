package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.ItemGroups.invoke, so all parsing rules live there.
 */
object ItemGroupsMapper : Function1<ResponseReader, AusFindingsType.ItemGroups> {
    override fun invoke(reader: ResponseReader): AusFindingsType.ItemGroups = AusFindingsType.ItemGroups.invoke(reader = reader)
}
