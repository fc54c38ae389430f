/*
 * Wraps DocumentFragment's companion map as a Function1 so readFragment can take it.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadDocumentFragment : Function1<ResponseReader, DocumentFragment> {
    override fun invoke(reader: ResponseReader): DocumentFragment {
        return DocumentFragment.companion.map(reader)
    }
}
