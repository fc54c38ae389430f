package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to AusFindingsType.Block.invoke, so all parsing rules live there.
 */
object BlockMapper : Function1<ResponseReader, AusFindingsType.Block> {
    override fun invoke(reader: ResponseReader): AusFindingsType.Block = AusFindingsType.Block.invoke(reader = reader)
}
