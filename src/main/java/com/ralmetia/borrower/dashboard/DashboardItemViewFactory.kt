/*
 * Turns dashboard Card models into Android views, choosing a layout and filling its text, colors,
 * icons and margins by card subtype. createView is the entry point: it dispatches to one private
 * builder per subtype, then gives the result a click listener that forwards the Card to the
 * hosting BorrowerDashboardActivity. Expansion cards run a second dispatch over their own items
 * and append each result to an inner vertical container, so item order matters, above all for
 * half-width tidbits, which pair up by inspecting the container's last child. Icons are looked up
 * by name at runtime after hyphens become underscores, and milestone rows can toggle their
 * description in place.
 */
package com.ralmetia.borrower.dashboard

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.children
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.cards.Card
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.gone
import com.ralmetia.ui.util.inflateView
import com.ralmetia.ui.util.tint
import com.ralmetia.ui.util.visible
import kotlin.text.isNullOrBlank

/**
 * Every view is inflated with the context given here, and openDashboardItem later casts a view's
 * context to BorrowerDashboardActivity, so that activity is the expected context.
 */
class DashboardItemViewFactory(private val context: Context) {

    /**
     * Small element spacing in pixels, truncated to Int (a 7.9 px dimension becomes 7); it is the
     * start, end and top margin of dividers, titles, task cards and buttons.
     */
    val spacing = context.resources.getDimension(R.dimen.element_spacing_small).toInt()

    /**
     * Divider with the shared spacing as start, end and top margin; it carries no data, so one
     * builder serves both top-level and expansion-card dividers.
     */
    private fun createDivider(): View {
        val v = context.inflateView(R.layout.dashboard_divider, null)
        KeyboardUtils.setStartMargin(v, spacing)
        KeyboardUtils.setEndMargin(v, spacing)
        KeyboardUtils.setTopMargin(v, spacing)

        return v
    }

    /**
     * All layout and binding of a document card is left to DashboardDocCard.setUpData.
     */
    private fun createDocCard(doc: Card.Document): View {
        val v = DashboardDocCard(context)
        v.setUpData(doc)
        return v
    }

    /**
     * Builds the card shell, optionally shows its footer and header, then appends one child view
     * per item into the expansion_card_items container in list order.
     */
    private fun createExpansionCard(card: Card.ExpansionCard): View {
        val v = context.inflateView(R.layout.expansion_card, null)

        // footer action
        if (card.footerAction != null) {
            // The footer appears only when footerAction is set, but its label comes from
            // footerText; no click handling is attached to it here.
            v.findViewById<View>(ViewIds.expansion_card_footer).visible()
            v.findViewById<View>(ViewIds.expansion_card_footer)
                .findViewById<TextView>(ViewIds.small_button_text).text = card.footerText
        }

        // title
        if (card.title != null) {
            v.findViewById<LinearLayout>(ViewIds.expansion_card_header).visible()
            // The header reuses createTitle, so it gets the same margins, heading style and
            // optional count as a top-level title.
            v.findViewById<LinearLayout>(ViewIds.expansion_card_header).addView(createTitle(card.title))
        }

        // if the last item is a tidbit, add a spacer after it
        if (card.items.lastOrNull() is Card.Tidbit) {
            // This appends to the card's own item list, so the model itself changes; a second
            // build of the same card finds a Spacer last and adds nothing more. The 8.0 is in dp,
            // e.g. 16 px at density 2.0.
            card.items.add(Card.Spacer(8.0))
        }

        card.items.forEach {
            // Milestones are tappable only when the card has no footer action. Tidbits receive the
            // items container so a half-width one can merge into the previous row; unknown items
            // become an empty View.
            val view = when (it) { // items are laid out vertically in the card
                is Card.Milestone -> createMilestoneItem(it, card.footerAction == null)
                is Card.Tidbit -> createTidbit(it, v.findViewById(ViewIds.expansion_card_items))
                is Card.Title -> createTitle(it)
                is Card.Divider -> createDivider()
                is Card.ZeroStateCard -> createZeroState(it)
                is Card.Spacer -> createSpacer(it)
                else -> View(v.context)
            }
            // Only createTidbit returns null, when a half tidbit was written into an existing
            // row's right half, so there is nothing new to add.
            if (view != null) {
                v.findViewById<LinearLayout>(ViewIds.expansion_card_items).addView(view)
            }
        }

        return v
    }

    /**
     * Empty-state pane for a folder: an accent-tinted icon above the card's text.
     */
    private fun createFolderEmptyState(card: Card.AddDocPane): View {
        val v = context.inflateView(R.layout.dashboard_folder_empty_state)
        val drawableColor = ContextCompat.getColor(v.context, R.color.sn_color_accent)

        // A name like "add-doc" is looked up as drawable "add_doc"; a null icon becomes an empty
        // name, and getIdentifier returns 0 whenever nothing matches, leaving the layout's own
        // icon.
        val imgResource = v.context.resources.getIdentifier(
            card.icon?.replace('-', '_').orEmpty(),
            "drawable",
            v.context.packageName
        )
        if (imgResource != 0) v.findViewById<ImageView>(ViewIds.folder_empty_state_icon).setImageDrawable(v.context.resources.getDrawable(imgResource, null)) // icon
        // The accent filter is set even when no icon was found, so it tints whatever image the
        // layout already holds.
        v.findViewById<ImageView>(ViewIds.folder_empty_state_icon).setColorFilter(drawableColor)

        v.findViewById<TextView>(ViewIds.folder_empty_state_text).text = card.text // fill text

        return v
    }

    /**
     * Folder screen header: title, subtitle in an optional custom color, and a description that is
     * hidden when absent.
     */
    private fun createFolderHeader(header: Card.FolderHeaderFragment): View {
        val v = context.inflateView(R.layout.dashboard_folder_header)

        v.findViewById<TextView>(ViewIds.folder_header_title).text = header.title
        // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
        // anything else, so a present subtitleColor must be such a string.
        if (header.subtitleColor != null) v.findViewById<TextView>(ViewIds.folder_header_subtitle).setTextColor(Color.parseColor(header.subtitleColor))
        v.findViewById<TextView>(ViewIds.folder_header_subtitle).text = header.subtitle

        // Null, empty or whitespace-only descriptions hide the view; otherwise the text is set and
        // the layout's visibility kept.
        if (header.description.isNullOrBlank()) {
            v.findViewById<TextView>(ViewIds.folder_header_description).gone()
        } else {
            v.findViewById<TextView>(ViewIds.folder_header_description).text = header.description
        }

        return v
    }

    /**
     * One step of a milestone tracker in one of three states, checked in order: complete, current,
     * upcoming; complete wins even if currentStep is also true. single is true when the parent
     * card has no footer action and enables tap-to-expand.
     */
    private fun createMilestoneItem(item: Card.Milestone, single: Boolean): View {
        val v: View = context.inflateView(R.layout.dashboard_milestone_item, null)

        // indicator
        if (item.complete) {
            v.findViewById<TextView>(ViewIds.milestone_step_count).gone()
            v.findViewById<ImageView>(ViewIds.milestone_circle).gone()
            v.findViewById<View>(ViewIds.milestone_line).gone()
            v.findViewById<ImageView>(ViewIds.milestone_complete_icon).visible()

            // dividers between steps
            if (item.stepNumber > 1 || (item.totalSteps - item.stepNumber == 1 && !single)) {
                v.findViewById<View>(ViewIds.milestone_divider_above).visible()
            }
            // A complete last step drops its lower divider; any other complete step shows it.
            if (item.stepNumber == item.totalSteps) {
                v.findViewById<View>(ViewIds.milestone_divider_below).gone()
            } else {
                v.findViewById<View>(ViewIds.milestone_divider_below).visible()
            }

            v.findViewById<TextView>(ViewIds.milestone_status).setTextColor(v.context.resources.getColor(R.color.sn_color_success))
            v.findViewById<TextView>(ViewIds.milestone_status).text = "Complete"
        } else if (item.currentStep) {
            // current
            val caution = v.context.resources.getColor(R.color.sn_color_caution)
            // The current step's description is made visible, so it starts expanded and, when
            // single, gets an up chevron below.
            v.findViewById<TextView>(ViewIds.milestone_step_count).setTextColor(v.context.resources.getColor(R.color.sn_color_primary))
            v.findViewById<ImageView>(ViewIds.milestone_circle).setBackgroundResource(R.drawable.dashboard_milestone_circle)
            v.findViewById<TextView>(ViewIds.milestone_status).setTextColor(caution)
            v.findViewById<TextView>(ViewIds.milestone_status).text = "Current Step"

            v.findViewById<TextView>(ViewIds.milestone_description).visible()
        } else {
            // default
            val circle = v.findViewById<ImageView>(ViewIds.milestone_circle)
            // Upcoming steps use the changeable circle tinted with the lighter primary via
            // SRC_ATOP, so only its drawn pixels take the color.
            val drawable = v.context.resources.getDrawable(R.drawable.circle_changable, null)
            val tintColor = v.context.resources.getColor(R.color.sn_color_primary_50)
            drawable.tint(tintColor, BlendModeCompat.SRC_ATOP)
            circle.setImageDrawable(drawable)

            v.findViewById<TextView>(ViewIds.milestone_status).text = "Upcoming"
        }

        // details
        v.findViewById<TextView>(ViewIds.milestone_step_count).text = "${item.stepNumber}/${item.totalSteps}"
        // The step count text above, e.g. "2/5", is set in every state, though complete steps have
        // that view hidden.
        v.findViewById<TextView>(ViewIds.milestone_title).text = item.title
        v.findViewById<TextView>(ViewIds.milestone_description).text = item.subtitle

        // Whatever the state, the last step (stepNumber equal to totalSteps) loses its connecting
        // line and lower divider.
        if (item.stepNumber == item.totalSteps) {
            // the last step has no trailing dividers
            v.findViewById<View>(ViewIds.milestone_line).gone()
            v.findViewById<View>(ViewIds.milestone_divider_below).gone()
        }

        // tapping toggles the description
        if (single) {
            // The chevron mirrors the description's visibility at build time: up for an expanded
            // current step, down otherwise.
            v.findViewById<ImageView>(ViewIds.milestone_chevron).visible()
            val text = v.findViewById<TextView>(ViewIds.milestone_description)
            if (text.visibility == View.VISIBLE) {
                v.findViewById<ImageView>(ViewIds.milestone_chevron).setImageDrawable(v.context.getDrawable(R.drawable.sn_icon_chevron_up_small))
            } else {
                v.findViewById<ImageView>(ViewIds.milestone_chevron).setImageDrawable(v.context.getDrawable(R.drawable.sn_icon_chevron_down_small))
            }

            // The listener sits on the whole row and passes the row to the toggle, which finds the
            // description and chevron from it.
            v.setOnClickListener {
                toggleMilestoneDescription(v, it)
            }
        }

        return v
    }

    /**
     * Reads the description's visibility before changing anything: a visible description gets a
     * down chevron and becomes GONE, a hidden one gets an up chevron and becomes VISIBLE, so
     * chevron and text stay in step.
     */
    private fun toggleMilestoneDescription(itemView: View, view: View) {
        // toggle the chevron
        if (itemView.findViewById<TextView>(ViewIds.milestone_description).visibility == View.VISIBLE) {
            itemView.findViewById<ImageView>(ViewIds.milestone_chevron).setImageDrawable(itemView.context.getDrawable(R.drawable.sn_icon_chevron_down_small))
        } else {
            itemView.findViewById<ImageView>(ViewIds.milestone_chevron).setImageDrawable(itemView.context.getDrawable(R.drawable.sn_icon_chevron_up_small))
        }

        // toggle the desc
        itemView.findViewById<TextView>(ViewIds.milestone_description).visibility =
            if (itemView.findViewById<TextView>(ViewIds.milestone_description).visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Three layouts, tried in order: a wrapped button with style exactly "secondary", any
     * unwrapped button, then every other wrapped button.
     */
    private fun createButton(button: Card.SmallButton): View {
        val v = when {
            // The secondary variant hides its icon and paints its background from cardColor, which
            // must parse with Color.parseColor.
            button.wrapInCard && button.style == "secondary" -> {
                val v = context.inflateView(R.layout.small_button_secondary, null)
                // 2 dp of elevation converted to pixels for the current density.
                v.elevation = DimensionUtils.dpToPx(2f, v.resources).toFloat()
                KeyboardUtils.setStartMargin(v, spacing)
                KeyboardUtils.setEndMargin(v, spacing)
                KeyboardUtils.setTopMargin(v, spacing)

                v.findViewById<ImageView>(ViewIds.small_button_icon).gone()

                v.findViewById<TextView>(ViewIds.small_button_text).text = button.title
                v.setBackgroundColor(Color.parseColor(button.cardColor))

                v
            }

            !button.wrapInCard -> {
                // Unwrapped buttons get margins and an optional icon but no elevation.
                val v = context.inflateView(R.layout.small_button_no_card, null)

                KeyboardUtils.setStartMargin(v, spacing)
                KeyboardUtils.setEndMargin(v, spacing)
                KeyboardUtils.setTopMargin(v, spacing)

                v.findViewById<TextView>(ViewIds.small_button_text).text = button.title

                // Same name lookup as the other icons: hyphens to underscores, and a result of 0
                // leaves the layout's icon.
                val imgResource = v.context.resources.getIdentifier(
                    button.icon?.replace('-', '_').orEmpty(),
                    "drawable",
                    v.context.packageName
                )
                if (imgResource != 0) v.findViewById<ImageView>(ViewIds.small_button_icon).setImageDrawable(v.context.resources.getDrawable(imgResource, null))

                v
            }

            else -> {
                // Default wrapped style: elevated like the secondary variant, but it keeps and
                // fills its icon and uses the layout's background.
                val v = context.inflateView(R.layout.small_button, null)
                v.elevation = DimensionUtils.dpToPx(2f, v.resources).toFloat()
                KeyboardUtils.setStartMargin(v, spacing)
                KeyboardUtils.setEndMargin(v, spacing)
                KeyboardUtils.setTopMargin(v, spacing)

                v.findViewById<TextView>(ViewIds.small_button_text).text = button.title

                val imgResource = v.context.resources.getIdentifier(
                    button.icon?.replace('-', '_').orEmpty(),
                    "drawable",
                    v.context.packageName
                )
                if (imgResource != 0) v.findViewById<ImageView>(ViewIds.small_button_icon).setImageDrawable(v.context.resources.getDrawable(imgResource, null))

                v
            }
        }

        return v
    }

    /**
     * Empty view whose minimum height is space in dp times display density, truncated; 8.0 at
     * density 2.75 gives 22 px.
     */
    private fun createSpacer(spacer: Card.Spacer): View {
        val v = View(context)
        v.minimumHeight = (spacer.space * v.resources.displayMetrics.density).toInt()
        return v
    }

    /**
     * Elevated task card with title, subtitle, an optional action icon and an icon whose colors
     * follow accentColor when it is set.
     */
    private fun createTaskCard(task: Card.TaskCard): View {
        val v = context.inflateView(R.layout.dashboard_task_card, null)
        v.elevation = DimensionUtils.dpToPx(2f, v.resources).toFloat()
        KeyboardUtils.setStartMargin(v, spacing)
        KeyboardUtils.setEndMargin(v, spacing)
        KeyboardUtils.setTopMargin(v, spacing)
        v.findViewById<TextView>(ViewIds.task_card_title).text = task.title
        v.findViewById<TextView>(ViewIds.task_card_subtitle).text = task.subtitle

        // A null or blank action icon hides its view; otherwise the name, hyphens turned into
        // underscores, is resolved and shown.
        if (task.actionIcon.isNullOrBlank()) {
            (v.findViewById<ImageView>(ViewIds.task_card_action_icon)).gone()
        } else {
            (v.findViewById<ImageView>(ViewIds.task_card_action_icon)).visible()
            val actionImgResource = v.context.resources.getIdentifier(
                task.actionIcon.replace('-', '_'),
                "drawable",
                v.context.packageName
            )
            (v.findViewById<ImageView>(ViewIds.task_card_action_icon)).setImageDrawable(v.context.resources.getDrawable(actionImgResource, null))
        }

        // img
        val imgResource = v.context.resources.getIdentifier(
            task.icon?.replace('-', '_').orEmpty(),
            "drawable",
            v.context.packageName
        )
        // With an accent color, one parsed value tints the icon, its background circle, the accent
        // strip and the subtitle text.
        if (task.accentColor != null) {
            val color = Color.parseColor(task.accentColor)

            // tint the icon and its background circle
            if (imgResource != 0) {
                val icon = v.context.resources.getDrawable(imgResource, null)
                // SRC_ATOP keeps the icon's shape and replaces its color with the accent.
                icon.tint(color, BlendModeCompat.SRC_ATOP)
                v.findViewById<ImageView>(ViewIds.task_card_icon).setImageDrawable(icon)
            }

            val bgdrawable = v.context.resources.getDrawable(R.drawable.circle_changable, null)
            bgdrawable.setTint(color)
            v.findViewById<ImageView>(ViewIds.task_card_icon_background).setImageDrawable(bgdrawable)

            // replace the incomplete color w accent
            if (task.accentColor == "#7F7F7F" || task.accentColor == "#22A969") {
                // The test above compares exact strings, so the same color written in lowercase or
                // another form paints the strip instead of hiding it.
                v.findViewById<View>(ViewIds.task_card_accent).visibility = View.GONE
            } else {
                v.findViewById<View>(ViewIds.task_card_accent).setBackgroundColor(color)
            }

            // replace text color w accent
            v.findViewById<TextView>(ViewIds.task_card_subtitle).setTextColor(color)
        } else {
            // Without an accent the icon, if found, keeps its own colors, and the background
            // circle and strip keep their layout defaults.
            if (imgResource != 0) v.findViewById<ImageView>(ViewIds.task_card_icon).setImageDrawable(v.context.resources.getDrawable(imgResource, null))
        }

        return v
    }

    /**
     * Returns a view to append, or null when a half tidbit merged into the previous row. Half
     * tidbits fill rows left then right: for half items A, B, C in order, A opens row one, B fills
     * its right side, C opens row two.
     */
    private fun createTidbit(tidbit: Card.Tidbit, layout: LinearLayout): View? {
        return if (tidbit.size == "half") {
            // try to find an open tidbit
            val last = layout.children.lastOrNull()
            // A visible right container means the last row is already full, so a fresh row is
            // inflated.
            return if (last?.findViewById<LinearLayout>(ViewIds.tidbit_right_container)?.visibility == View.VISIBLE) {
                // we couldn't find open one. add a new row. fill in the new row
                val v = context.inflateView(R.layout.dashboard_tidbit)
                // New half row: only the left key and value are filled; the right container keeps
                // its layout visibility until a later half tidbit claims it.
                v.findViewById<TextView>(ViewIds.tidbit_key).text = tidbit.key
                v.findViewById<TextView>(ViewIds.tidbit_value).text = tidbit.value

                v
            } else if (last != null && last.findViewById<LinearLayout>(ViewIds.tidbit_right_container) != null) {
                // The last child is a row with a hidden right container, so this tidbit fills that
                // slot and nothing new is returned.
                last.findViewById<LinearLayout>(ViewIds.tidbit_right_container).visible() // show top right
                last.findViewById<TextView>(ViewIds.tidbit_key_right).text = tidbit.key
                last.findViewById<TextView>(ViewIds.tidbit_value_right).text = tidbit.value

                null
            } else {
                // we couldn't find open one. add a new row. fill in the new row
                val v = context.inflateView(R.layout.dashboard_tidbit)
                // Reached when the container is empty or its last child has no right container,
                // such as a title, so the tidbit starts a new row.
                v.findViewById<TextView>(ViewIds.tidbit_key).text = tidbit.key
                v.findViewById<TextView>(ViewIds.tidbit_value).text = tidbit.value

                v
            }
        } else {
            val v = context.inflateView(R.layout.dashboard_tidbit_full)
            v.findViewById<TextView>(ViewIds.tidbit_key).text = tidbit.key
            v.findViewById<TextView>(ViewIds.tidbit_value).text = tidbit.value
            // The full-width layout shows its right container, so a half tidbit that follows
            // treats that row as full and opens a new one.
            v.findViewById<LinearLayout>(ViewIds.tidbit_right_container).visible() // show top right

            v
        }
    }

    /**
     * Title with a heading style chosen from headingLevel and an optional count in a separate view
     * beside it.
     */
    private fun createTitle(title: Card.Title): View {
        val v = context.inflateView(R.layout.dashboard_title, null)
        KeyboardUtils.setStartMargin(v, spacing)
        KeyboardUtils.setEndMargin(v, spacing)
        KeyboardUtils.setTopMargin(v, spacing)
        v.findViewById<TextView>(ViewIds.title_text).text = title.title
        // The single-argument setTextAppearance needs API 23, so on older versions both views keep
        // the layout's text style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (title.headingLevel) {
                "sn-title-1" -> {
                    v.findViewById<TextView>(ViewIds.title_text)
                        .setTextAppearance(R.style.SNUI_Text_Title1)
                    v.findViewById<TextView>(ViewIds.title_count)
                        .setTextAppearance(R.style.SNUI_Text_Title1)
                }
                "sn-title-2" -> {
                    v.findViewById<TextView>(ViewIds.title_text)
                        .setTextAppearance(R.style.SNUI_Text_Title2)
                    v.findViewById<TextView>(ViewIds.title_count)
                        .setTextAppearance(R.style.SNUI_Text_Title2)
                }
                "sn-title-3" -> {
                    v.findViewById<TextView>(ViewIds.title_text)
                        .setTextAppearance(R.style.SNUI_Text_Title3_SemiBold)
                    v.findViewById<TextView>(ViewIds.title_count)
                        .setTextAppearance(R.style.SNUI_Text_Title3_SemiBold)
                }
                else -> {
                    // Any other or null heading level falls back to Title1, the same as
                    // "sn-title-1".
                    v.findViewById<TextView>(ViewIds.title_text)
                        .setTextAppearance(R.style.SNUI_Text_Title1)
                    v.findViewById<TextView>(ViewIds.title_count)
                        .setTextAppearance(R.style.SNUI_Text_Title1)
                }
            }
        }

        // Only positive counts are shown, e.g. 3 gives " (3)" in countColor, which must parse with
        // Color.parseColor; zero or less leaves the count view untouched.
        if (title.count > 0) {
            v.findViewById<TextView>(ViewIds.title_count).text = " (${title.count})"
            v.findViewById<TextView>(ViewIds.title_count).setTextColor(Color.parseColor(title.countColor))
        }
        return v
    }

    /**
     * Zero-state illustration with title and subtitle, the image optionally tinted.
     */
    private fun createZeroState(card: Card.ZeroStateCard): View {
        val v = context.inflateView(R.layout.zero_state)

        // image
        val imgResource = v.context.resources.getIdentifier(
            card.image?.replace('-', '_').orEmpty(),
            "drawable",
            v.context.packageName
        )
        // A name matching no drawable gives null, and setImageDrawable(null) below then clears the
        // image view.
        val drawable = if (imgResource != 0) v.context.resources.getDrawable(imgResource, null) else null

        // Tinting needs a non-empty primaryColor and a found drawable; the ?. call skips tinting
        // when the image is null.
        if (!card.primaryColor.isNullOrEmpty()) {
            val color = Color.parseColor(card.primaryColor)
            drawable?.tint(color, BlendModeCompat.SRC_ATOP)
        }

        v.findViewById<ImageView>(ViewIds.zero_state_image).setImageDrawable(drawable)

        v.findViewById<TextView>(ViewIds.zero_state_title).text = card.title
        v.findViewById<TextView>(ViewIds.zero_state_subtitle).text = card.subtitle

        return v
    }

    /**
     * Forwards the item to the host activity; the cast throws ClassCastException at click time if
     * the view's context is not a BorrowerDashboardActivity.
     */
    private fun openDashboardItem(v: View, item: Card, view: View) {
        (v.context as BorrowerDashboardActivity).onBorrowerItemClicked(item)
    }

    /** The view for one item, as the folder screen asks for it. */
    fun getDashboardItemView(item: Card): View = createView(item)

    /**
     * Dispatch for top-level cards; Milestone, Tidbit, ZeroStateCard and any subtype not listed
     * come back as an empty View, which still gets the click listener.
     */
    fun createView(borrowerDashboardItem: Card): View {
        val view: View = when (borrowerDashboardItem) {
            is Card.Title -> createTitle(borrowerDashboardItem)
            is Card.Divider -> createDivider()
            is Card.TaskCard -> createTaskCard(borrowerDashboardItem)
            is Card.SmallButton -> createButton(borrowerDashboardItem)
            is Card.ExpansionCard -> createExpansionCard(borrowerDashboardItem)
            is Card.Spacer -> createSpacer(borrowerDashboardItem)
            is Card.FolderHeaderFragment -> createFolderHeader(borrowerDashboardItem)
            is Card.AddDocPane -> createFolderEmptyState(borrowerDashboardItem)
            is Card.Document -> createDocCard(borrowerDashboardItem)
            else -> View(context)
        }
        // setOnClickListener replaces any listener already on this top-level view, so every
        // returned view reports clicks through openDashboardItem.
        view.setOnClickListener {
            openDashboardItem(view, borrowerDashboardItem, it)
        }

        return view
    }
}
