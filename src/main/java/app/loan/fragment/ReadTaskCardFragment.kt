/*
 * Wraps TaskCardFragment's MAPPER object as a Function1 so readFragment can take it.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadTaskCardFragment : Function1<ResponseReader, TaskCardFragment> {
    override fun invoke(reader: ResponseReader): TaskCardFragment {
        return TaskCardFragment.MAPPER.map(reader)
    }
}
