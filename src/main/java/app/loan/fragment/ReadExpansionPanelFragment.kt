/*
 * Wraps ExpansionPanelFragment's mapper object as a Function1 that readFragment accepts for this
 * fragment.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.ResponseReader

internal object ReadExpansionPanelFragment : Function1<ResponseReader, ExpansionPanelFragment> {
    override fun invoke(reader: ResponseReader): ExpansionPanelFragment {
        return ExpansionPanelFragment.mapper.map(reader)
    }
}
