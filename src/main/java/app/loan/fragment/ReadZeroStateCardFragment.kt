/*
 * Wraps ZeroStateCardFragment's companion map as a Function1 that readFragment accepts as a
 * mapper.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadZeroStateCardFragment : Function1<ResponseReader, ZeroStateCardFragment> {
    override fun invoke(reader: ResponseReader): ZeroStateCardFragment {
        return ZeroStateCardFragment.companion.map(reader)
    }
}
