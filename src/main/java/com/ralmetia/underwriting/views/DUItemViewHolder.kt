/*
 * Binds every underwriting row type into one recycled view. bind first checks the item type and
 * applies padding and corners, then picks a branch by the item's class and writes into the widgets
 * that branch expects. Branches that build child views clear their container before rebuilding it,
 * so a recycled view never keeps rows from an earlier item. When the view is not of the expected
 * class, or a view id is not found, the safe casts and null checks skip that branch, and the view
 * keeps what it showed before.
 */
package com.ralmetia.underwriting.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.du.DuMessage
import com.ralmetia.du.DuSection
import com.ralmetia.illustration.setIllustration
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.ui.util.applyCardElevation
import com.ralmetia.ui.util.applyImageResource
import com.ralmetia.ui.util.setBottomMargin
import com.ralmetia.ui.util.setCornerRadius
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setHorizontalPadding
import com.ralmetia.ui.util.setTopMargin
import com.ralmetia.ui.util.setVerticalPadding
import com.ralmetia.ui.util.setVisible

class DUItemViewHolder(view: View) : DUBaseViewHolder(view) {
    override fun bind(data: Any) {
        // Anything that is not a DuSection is rejected here, before any layout change is made.
        if (data !is DuSection)
            throw IllegalArgumentException("DUItemViewHolder only binds DUItem")

        // This runs before every branch, so a recycled view gets its params reset on each bind.
        setFullWidthLayout()

        // Labeled items and messages get 16 dp padding and 12 dp corners. Other items get
        // elevation, 8 dp padding and 24 dp corners, but only when the row is a CardView. Any
        // other view keeps its padding as it was.
        if (data is DuSection.LabeledItem || data is DuMessage) {
            itemView.apply {
                setHorizontalPadding(dpToPx(16f))
                setVerticalPadding(dpToPx(16f))
                setCornerRadius(dpToPx(12f))
            }
        } else if (itemView is CardView) {
            (itemView as CardView).apply {
                applyCardElevation()
                itemView.setHorizontalPadding(dpToPx(8f))
                itemView.setVerticalPadding(dpToPx(8f))
                itemView.setCornerRadius(dpToPx(24f))
            }
        }

        // Kotlin takes the first branch that matches, so the more specific LabeledItem subtypes
        // must stay above any broader case.
        when (data) {
            is DuSection.LabeledItem.ReferenceEntry -> {
                (itemView as? SNUIInput)?.apply {
                    // Both texts go through localize, so they are resolved against the row view.
                    label = data.label.localize()
                    setText(data.value.localize())
                    setEditable(false)
                }
            }

            is DuSection.LabeledItem.ValueEntry -> {
                (itemView as? SNUIInput)?.apply {
                    label = data.label.localize()
                    setText(data.value.localize())
                    // Unlike a reference entry, a value entry is shown large: 34 sp in bold
                    // condensed face, still read-only.
                    setTypeface(R.font.barlow_condensed_bold)
                    setTextSize(spToPx(34f))
                    setEditable(false)
                }
            }

            is DuSection.LabeledItem.NamedValue -> {
                // Plain named values use two TextViews, with no SNUIInput involved.
                itemView.findViewById<TextView>(ViewIds.item_label).text = data.label.localize()
                itemView.findViewById<TextView>(ViewIds.item_value).text = data.value.localize()
            }

            is DuSection.Recommendation -> {
                (itemView.findViewById<LinearLayout>(ViewIds.findings_container))?.apply {
                    val illustration = findViewById<ImageView>(ViewIds.findings_graphic)
                    // The boolean is true only for APPROVE_ELIGIBLE, so APPROVE_INELIGIBLE gets
                    // the same illustration as the refer and out-of-scope types.
                    illustration.setIllustration(
                        itemView.context,
                        data.type == DuSection.Recommendation.RecommendationType.APPROVE_ELIGIBLE
                    )

                    when (data.type) {
                        DuSection.Recommendation.RecommendationType.APPROVE_ELIGIBLE,
                        DuSection.Recommendation.RecommendationType.APPROVE_INELIGIBLE -> {
                            // Only the first and last entries of assessments and labels are shown.
                            // For assessments [A, B, C], the rows read A and C, and B is not
                            // displayed. With one entry, both rows show the same text. An empty
                            // list makes first() throw NoSuchElementException.
                            findViewById<TextView>(ViewIds.findings_first_assessment).text = data.assessments.first().localize()
                            findViewById<TextView>(ViewIds.findings_first_label).text = data.labels.first().localize()
                            findViewById<TextView>(ViewIds.findings_last_assessment).text = data.assessments.last().localize()
                            findViewById<TextView>(ViewIds.findings_last_label).text = data.labels.last().localize()
                            findViewById<LinearLayout>(ViewIds.findings_last_row).setVisible()
                        }
                        DuSection.Recommendation.RecommendationType.REFER_WITH_CAUTION,
                        DuSection.Recommendation.RecommendationType.OUT_OF_SCOPE -> {
                            // Refer and out-of-scope results show only the first assessment and
                            // label. Any other type leaves the rows as the recycled view last had
                            // them.
                            findViewById<TextView>(ViewIds.findings_first_assessment).text = data.assessments.first().localize()
                            findViewById<TextView>(ViewIds.findings_first_label).text = data.labels.first().localize()
                            // The last row is hidden here; the approve branch shows it again
                            // when a recycled view later binds an approve type.
                            findViewById<LinearLayout>(ViewIds.findings_last_row).setGone()
                        }
                        else -> Unit
                    }
                    // This margin belongs to the findings container, not to the item view that
                    // setFullWidthLayout resets.
                    setTopMargin(dpToPx(16f))
                }
            }

            is DuMessage -> {
                (itemView.findViewById<LinearLayout>(ViewIds.message_container))?.apply {

                    // The badge is hidden before the category check. Without this, a recycled view
                    // would keep a badge from an earlier message that had a category.
                    itemView.findViewById<ImageView>(ViewIds.message_badge).setGone()
                    data.category?.let {
                        itemView.findViewById<ImageView>(ViewIds.message_badge).setVisible()
                        itemView.findViewById<ImageView>(ViewIds.message_badge).applyImageResource(it.badge)
                    }

                    // The message id is shown as its number. The message text is set as is,
                    // without localize.
                    itemView.findViewById<TextView>(ViewIds.message_id).text = data.messageId.toString()
                    itemView.findViewById<TextView>(ViewIds.message_text).text = data.text
                }
            }

            is DuSection.MapList -> {
                itemView.findViewById<LinearLayout>(ViewIds.generic_list_container)?.apply {
                    // Clearing first makes each bind rebuild the list from scratch instead of
                    // adding to old rows.
                    removeAllViews()
                    data.maps.forEachIndexed { mapIdx, map ->
                        map.forEach { (key, value) ->
                            val entryView = View.inflate(context, R.layout.du_generic_list_item, null).apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            }
                            entryView.findViewById<TextView>(ViewIds.generic_list_key)?.text = key
                            entryView.findViewById<TextView>(ViewIds.generic_list_value)?.text = value
                            addView(entryView)
                        }

                        // Divider between consecutive maps
                        if (mapIdx != data.maps.lastIndex) {
                            addView(View(context).apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    dpToPx(1f)
                                )
                                // Each divider is 1 dp high, keeps an 8 dp bottom margin and uses
                                // the primary-25 colour, the same colour as the other dividers in
                                // this class.
                                setBottomMargin(dpToPx(8f))
                                val color = ResourcesCompat.getColor(
                                    context.resources,
                                    R.color.sn_color_primary_25,
                                    null
                                )
                                background = ColorDrawable(color)
                            })
                        }
                    }
                }
            }

            is DuSection.FactorList -> {
                (itemView as? LinearLayout)?.apply {
                    removeAllViews()
                    orientation = LinearLayout.VERTICAL

                    data.factors.forEach { factor ->
                        val factorView = TextView(context).apply {
                            // TextView.textSize is in sp, so each factor is 16 sp black text in
                            // the medium face.
                            textSize = 16f
                            setTextColor(Color.BLACK)
                            typeface = ResourcesCompat.getFont(
                                context, R.font.barlow_medium
                            )
                            // Each factor is prefixed with a bullet and spaces, and the text is
                            // inset 56 dp on both sides.
                            text = "\u2022    $factor"
                            setHorizontalPadding(dpToPx(56f))
                        }
                        addView(factorView)
                    }
                }
            }

            is DuSection.StringMap -> {
                (itemView as? CardView)?.apply {
                    // The special-code container is looked up again for each use, and it is
                    // emptied before the rows are rebuilt.
                    findViewById<LinearLayout>(ViewIds.special_code_container).removeAllViews()
                    data.table.forEach { (key, value) ->
                        View.inflate(context, R.layout.du_special_code_row, null).also { view ->
                            view.findViewById<TextView>(ViewIds.special_code_key).text = key
                            view.findViewById<TextView>(ViewIds.special_code_value).text = value
                            findViewById<LinearLayout>(ViewIds.special_code_container).addView(view)
                        }
                        // Map keys are unique, so comparing with the last key puts a divider
                        // between every pair of rows. Three entries give row, divider, row,
                        // divider, row. An empty table skips the loop, so last() is never called.
                        if (key != data.table.entries.last().key) {
                            findViewById<LinearLayout>(ViewIds.special_code_container).addView(
                                View(context).apply {
                                    layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        dpToPx(1f)
                                    )
                                    val color = ResourcesCompat.getColor(
                                        context.resources,
                                        R.color.sn_color_primary_25,
                                        null
                                    )
                                    background = ColorDrawable(color)
                                }
                            )
                        }
                    }
                }
            }

            is DuSection.NamedTable -> {
                (itemView as? CardView)?.apply {
                    // Both the title and the rows are rewritten, so a recycled card shows only
                    // this table.
                    findViewById<LinearLayout>(ViewIds.key_value_container).removeAllViews()
                    findViewById<TextView>(ViewIds.key_value_title).text = data.name
                    data.table.forEach { (key, value) ->
                        View.inflate(context, R.layout.du_key_value, null).also { view ->
                            view.findViewById<TextView>(ViewIds.key_value_key).text = "$key:"
                            view.findViewById<TextView>(ViewIds.key_value_value).text = value
                            findViewById<LinearLayout>(ViewIds.key_value_container).addView(view)
                        }
                    }
                }
            }

            is DuSection.NamedScores -> {
                (itemView as? CardView)?.apply {
                    // The scores row is cleared, and its title is set from the item's name.
                    findViewById<LinearLayout>(ViewIds.scores_container).removeAllViews()
                    findViewById<TextView>(ViewIds.scores_title).text = data.name
                    data.scores.forEachIndexed { idx, score ->
                        TextView(context).apply {
                            typeface = ResourcesCompat.getFont(
                                context, R.font.barlow_condensed_bold
                            )
                            // Each score is a 48 sp bold condensed, centred, black TextView.
                            textSize = 48f
                            setTextColor(Color.BLACK)
                            text = score
                            gravity = Gravity.CENTER
                        }.also {
                            it.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Every score has weight 1, so spare width in the row is split
                                // evenly between the scores.
                                weight = 1f
                            }
                            findViewById<LinearLayout>(ViewIds.scores_container).addView(it)
                        }

                        // Vertical divider between scores
                        if (idx != data.scores.lastIndex) {
                            findViewById<LinearLayout>(ViewIds.scores_container).addView(
                                View(context).apply {
                                    layoutParams = LinearLayout.LayoutParams(
                                        dpToPx(1f),
                                        dpToPx(64f)
                                    )
                                    val color = ResourcesCompat.getColor(
                                        context.resources,
                                        R.color.sn_color_primary_25,
                                        null
                                    )
                                    background = ColorDrawable(color)
                                }
                            )
                        }
                    }
                }
            }

            else -> Unit
        }
    }
}
