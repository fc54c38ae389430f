/*
 * Wraps AddDocPaneFragment's companion map as a Function1 so readFragment can take it.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadAddDocPaneFragment : Function1<ResponseReader, AddDocPaneFragment> {
    override fun invoke(reader: ResponseReader): AddDocPaneFragment {
        return AddDocPaneFragment.companion.map(reader)
    }
}
