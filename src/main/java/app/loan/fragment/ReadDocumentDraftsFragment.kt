/*
 * Wraps DocumentDraftsFragment's companion map as a Function1 that readFragment accepts as a
 * mapper.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadDocumentDraftsFragment : Function1<ResponseReader, DocumentDraftsFragment> {
    override fun invoke(reader: ResponseReader): DocumentDraftsFragment {
        return DocumentDraftsFragment.companion.map(reader)
    }
}
