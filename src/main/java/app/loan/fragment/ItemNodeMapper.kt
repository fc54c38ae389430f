package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.ItemNode.invoke, so all parsing rules live there.
 */
object ItemNodeMapper : Function1<ResponseReader, AusFindingsType.ItemNode> {
    override fun invoke(reader: ResponseReader): AusFindingsType.ItemNode = AusFindingsType.ItemNode.invoke(reader = reader)
}
