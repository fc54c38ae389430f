/*
 * Wraps TitleFragment's companion map as a Function1 for use with readFragment.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadTitleFragment : Function1<ResponseReader, TitleFragment> {
    override fun invoke(reader: ResponseReader): TitleFragment {
        return TitleFragment.companion.map(reader)
    }
}
