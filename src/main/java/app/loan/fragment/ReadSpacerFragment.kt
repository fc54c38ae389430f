/*
 * Wraps SpacerFragment's companion map as a Function1 for use with readFragment.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadSpacerFragment : Function1<ResponseReader, SpacerFragment> {
    override fun invoke(reader: ResponseReader): SpacerFragment {
        return SpacerFragment.companion.map(reader)
    }
}
