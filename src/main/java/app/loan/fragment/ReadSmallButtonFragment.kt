/*
 * Wraps SmallButtonFragment's companion map as a Function1 so readFragment can take it.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadSmallButtonFragment : Function1<ResponseReader, SmallButtonFragment> {
    override fun invoke(reader: ResponseReader): SmallButtonFragment {
        return SmallButtonFragment.companion.map(reader)
    }
}
