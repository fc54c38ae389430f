/*
 * Wraps TasklistGroupFragment's companion map as a Function1 that readFragment accepts as a
 * mapper.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadTasklistGroupFragment : Function1<ResponseReader, TasklistGroupFragment> {
    override fun invoke(reader: ResponseReader): TasklistGroupFragment {
        return TasklistGroupFragment.companion.map(reader)
    }
}
