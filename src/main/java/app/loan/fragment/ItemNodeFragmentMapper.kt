package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Builds the shared Item type rather than an AusFindingsType class.
 */
object ItemNodeFragmentMapper : Function1<ResponseReader, Item> {
    override fun invoke(reader: ResponseReader): Item = Item.invoke(reader = reader)
}
