/*
 * Turns an underwriting result into a scrolling list with collapsible sections. DisplayModel
 * flattens its recommendation, its summary sections and each header's section list into one list
 * of mixed items. The adapter maps each item's runtime type to a view type, a layout and a holder.
 * Every count, type lookup and bind calls buildItems again, so the list always reflects the
 * current expandedState. Tapping a header other than the first flips its stored state and
 * refreshes the whole list, which adds or drops that header's section.
 */
package com.ralmetia.underwriting.views

import android.content.Context
import android.view.View
import android.view.View.inflate
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.du.DuMessage
import com.ralmetia.du.DuSection
import com.ralmetia.du.DuSection.FactorList
import com.ralmetia.du.DuSection.LabeledItem
import com.ralmetia.du.DuSection.MapList
import com.ralmetia.du.DuSection.NamedScores
import com.ralmetia.du.DuSection.NamedTable
import com.ralmetia.du.DuSection.Recommendation
import com.ralmetia.du.DuSection.StringMap
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIInput

class RecommendationAdapter(
    private val context: Context,
    var data: DisplayModel,
): RecyclerView.Adapter<DUBaseViewHolder>() {

    companion object {
       private const val ITEM_TYPE_BIG_HEADER = 1
       private const val ITEM_TYPE_HEADER = 2
       private const val ITEM_TYPE_LABEL_VALUE_ROW = 3
       private const val ITEM_TYPE_NAMED_TEXT = 4
       private const val ITEM_TYPE_RECOMMENDATION = 5
       private const val ITEM_TYPE_REFERENCE = 6
       private const val ITEM_TYPE_NAME_PRICE = 7
       private const val ITEM_TYPE_GENERIC_LIST = 8
       private const val ITEM_TYPE_FACTOR_LIST = 9
       private const val ITEM_TYPE_CREDIT_TABLE = 10
       private const val ITEM_TYPE_CREDIT_SCORE = 11
       private const val ITEM_TYPE_SPECIAL_CODES = 12
    }

    override fun getItemViewType(position: Int): Int =
        when (data.buildItems()[position]) {
            is String -> if (position == 0) ITEM_TYPE_BIG_HEADER else ITEM_TYPE_HEADER
            is LabeledItem.ReferenceEntry -> ITEM_TYPE_LABEL_VALUE_ROW
            is Recommendation -> ITEM_TYPE_RECOMMENDATION
            is DuMessage -> ITEM_TYPE_NAMED_TEXT
            is LabeledItem.ValueEntry -> ITEM_TYPE_REFERENCE
            is LabeledItem.NamedValue -> ITEM_TYPE_NAME_PRICE
            is MapList -> ITEM_TYPE_GENERIC_LIST
            is FactorList -> ITEM_TYPE_FACTOR_LIST
            is NamedTable -> ITEM_TYPE_CREDIT_TABLE
            is NamedScores -> ITEM_TYPE_CREDIT_SCORE
            is StringMap -> ITEM_TYPE_SPECIAL_CODES
            else -> super.getItemViewType(position)
        }

    override fun getItemCount(): Int = data.buildItems().size

    override fun onBindViewHolder(viewHolder: DUBaseViewHolder, position: Int) {
        val item: Any = data.buildItems()[position]
        // expandedState is keyed by header, so for any other item the lookup gives null and
        // collapsed is false.
        var collapsed: Boolean = data.expandedState[item] == true

        viewHolder.bind(item)

        // Position 0 is the big title, so it never gets a toggle.
        if (viewHolder is HeaderViewHolder && position > 0) {
            viewHolder.setCollapsed(collapsed)
            if (item is String)
                viewHolder.itemView.setOnClickListener {
                    collapsed = !collapsed
                    data.expandedState[item] = collapsed
                    viewHolder.setCollapsed(collapsed)
                    // The full refresh makes the adapter call buildItems again, so the toggled
                    // header's section items appear or vanish below it.
                    notifyDataSetChanged()
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DUBaseViewHolder {
        return when (viewType) {
            ITEM_TYPE_BIG_HEADER ->
                HeaderViewHolder(inflate(context, R.layout.du_big_header, null))
            ITEM_TYPE_HEADER ->
                HeaderViewHolder(inflate(context, R.layout.du_header, null))
            ITEM_TYPE_LABEL_VALUE_ROW ->
                DUItemViewHolder(SNUIInput(context))
            ITEM_TYPE_NAMED_TEXT ->
                DUItemViewHolder(inflate(context, R.layout.du_message_layout, null))
            ITEM_TYPE_RECOMMENDATION ->
                DUItemViewHolder(inflate(context, R.layout.du_assessment_view, null))
            ITEM_TYPE_REFERENCE ->
                DUItemViewHolder(SNUIInput(context))
            ITEM_TYPE_NAME_PRICE ->
                DUItemViewHolder(inflate(context, R.layout.du_name_price_field, null))
            ITEM_TYPE_GENERIC_LIST ->
                DUItemViewHolder(inflate(context, R.layout.du_generic_list_card, null))
            ITEM_TYPE_FACTOR_LIST ->
                DUItemViewHolder(LinearLayout(context))
            ITEM_TYPE_CREDIT_TABLE ->
                DUItemViewHolder(inflate(context, R.layout.du_credit_report_card, null))
            ITEM_TYPE_CREDIT_SCORE ->
                DUItemViewHolder(inflate(context, R.layout.du_credit_scores_card, null))
            ITEM_TYPE_SPECIAL_CODES ->
                DUItemViewHolder(inflate(context, R.layout.du_special_codes_card, null))
            else -> EmptyViewHolder(View(context))
        }
    }

    /**
     * Holds the underwriting content plus the per-header toggle state that the adapter both reads
     * and writes.
     */
    class DisplayModel(
        private val recommendation: Recommendation,
        private val summaryList: List<DuSection>,
        private val headerList: List<String>,
        private val dataMap: Map<String, List<DuSection>>
    ) {
        // Per header: true while its section is collapsed.
        val expandedState = headerList.associateWithTo(mutableMapOf<String, Boolean>()) {
            true
        }

        /**
         * Order: the fixed title, the recommendation, each summary section, then every header
         * followed by its section only when its state is false. For example, with headers A and B
         * and A's state set to false, the tail reads A, A's sections, B.
         */
        fun buildItems(): List<Any> {
            return mutableListOf<Any>("res:du.summary_of_findings", recommendation, *summaryList.toTypedArray()).apply {
                for (header in headerList) {
                    add(header)
                    // A header missing from the map adds only its title; so does one with no entry
                    // in dataMap, through the continue below.
                    val visible = expandedState[header] ?: continue
                    val collapsed = visible == false

                    if (collapsed) addAll(dataMap[header] ?: continue)
                }
            }
        }
    }
}
