/*
 * Wraps FolderHeaderFragment's companion map as a Function1 so readFragment can take it.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadFolderHeaderFragment : Function1<ResponseReader, FolderHeaderFragment> {
    override fun invoke(reader: ResponseReader): FolderHeaderFragment {
        return FolderHeaderFragment.companion.map(reader)
    }
}
