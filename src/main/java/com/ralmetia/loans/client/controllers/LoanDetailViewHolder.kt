/*
 * Renders one LoanDetailItem per RecyclerView row by rebuilding the row's loan_details_container
 * LinearLayout every time the holder is bound. bind empties that container and picks one builder
 * by the item's runtime subtype. Each builder inflates or creates views, fills them from the
 * item's fields and appends them to the same container. Most tappable views hand the bound item
 * back to NewMyLoanActivity.launchNewLoanDetail, so the holder's Context must be that activity.
 * The upload buttons set the item's scan or upload flags before that call, which is the only place
 * the holder writes to an item.
 */
package com.ralmetia.loans.client.controllers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.model.LoanDetailItem
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailBorrowerTask
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailButton
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailComplianceFooter
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailDivider
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailGrantOrRevokeAccess
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailGroup
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailHeader
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailKeyValue
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailLoanAppStatus
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailLoanProgress
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailLoanTask
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailRequestInfo
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailsUploadButtons
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.ui.util.FooterBinder
import com.ralmetia.ui.util.inflateView
import com.ralmetia.ui.util.isValidEmail
import com.ralmetia.ui.util.isValidWebUrl
import com.ralmetia.ui.util.setElevation
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import androidx.core.view.setPadding
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.toTimeOfDay
import java.util.Locale

/**
 * Holds no per-item state of its own: every view it shows is created anew in bind. The context is
 * used both for inflating and as the target of the NewMyLoanActivity casts in click listeners, so
 * a context of any other type throws only when a row is tapped.
 */
class LoanDetailViewHolder(
    private val context: Context,
    private val mainView: View
) : RecyclerView.ViewHolder(mainView) {

    /**
     * Puts the footer layout into the details container like any other row, so the container that
     * bind clears stays for the row's next item.
     */
    private fun bindFooter(loanItem: LoanDetailComplianceFooter) {
        // Inflated with a null parent, so the footer root's own layout params are dropped and the
        // container's defaults apply.
        val fe = View.inflate(itemView.context, R.layout.footer_extras, null)
        mainView.findViewById<LinearLayout>(ViewIds.loan_details_container).addView(fe)
        // Inside apply, this is the footer item, so the qualified this@LoanDetailViewHolder is
        // needed to pass the holder; loProfile, picassoUtils, logUtils and inverted are all read
        // from the item.
        loanItem.apply { FooterBinder.bindFooter(holder = this@LoanDetailViewHolder, loProfile = loProfile, picassoUtils = picassoUtils, logUtils = logUtils, inverted = inverted) }
    }

    /**
     * Makes the whole view, not just its text, a link. A tap starts an ACTION_VIEW intent that the
     * system resolves to a map handler.
     */
    private fun setAddressLink(view: View, userAddress: String) {
        view.setOnClickListener {
            // Uri.encode percent-escapes the free-text address so spaces, commas and similar
            // characters survive as a single q parameter. The English locale only fixes how the
            // format string itself is applied.
            val gmmIntentUri = Uri.parse(
                String.format(
                    Locale.ENGLISH,
                    "geo:0,0?q=%s",
                    Uri.encode(userAddress)
                )
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            context.startActivity(mapIntent)
        }
    }

    /**
     * Linkify scans the text already present on the view, so callers must set the text before
     * calling this, as addKeyValueLine does.
     */
    private fun addLinkify(view: TextView, text: String, valueType: LoanDetailKeyValue.ValueType?) {
        when (valueType) {
            LoanDetailKeyValue.ValueType.PHONE -> {
                // Phone numbers are linkified without a prior check; Linkify itself decides which
                // parts of the text match.
                Linkify.addLinks(view, Linkify.PHONE_NUMBERS)
            }

            LoanDetailKeyValue.ValueType.EMAIL -> {
                // Email and web links are added only when the whole value passes the validator, so
                // a value with extra words around an address stays plain.
                if (text.isValidEmail()) {
                    Linkify.addLinks(view, Linkify.EMAIL_ADDRESSES)
                }
            }

            LoanDetailKeyValue.ValueType.ADDRESS -> {
                setAddressLink(view, text)
            }

            else -> {
                // Reached for TEXT and for a null type. For example, a TEXT value that is a valid
                // web URL becomes clickable, while ordinary text is left untouched.
                if (text.isValidWebUrl()) {
                    Linkify.addLinks(view, Linkify.WEB_URLS)
                }
            }
        }

    }

    /**
     * Builds one key/value row and appends it. The cast is safe because bind calls this only for
     * LoanDetailKeyValue. Value types not listed add nothing, which leaves the row empty.
     */
    private fun addKeyValueLine(newLoanDetail: LoanDetailItem) {
        val item = newLoanDetail as LoanDetailKeyValue
        when (item.valueType) {
            // These three types share one layout and differ only in how addLinkify treats the
            // value. TEXT falls through to the web-URL check.
            LoanDetailKeyValue.ValueType.TEXT, LoanDetailKeyValue.ValueType.EMAIL, LoanDetailKeyValue.ValueType.PHONE -> {
                val loanTextLine = context.inflateView(resource = R.layout.loan_details_line, returnInflatedView = true)
                (loanTextLine.findViewById(ViewIds.loan_details_line_key) as TextView).text = item.key2
                (loanTextLine.findViewById(ViewIds.loan_details_line_value) as TextView).text = item.value
                // A null value is shown as empty text, and addLinkify receives an empty string so
                // its validators still get a non-null input.
                addLinkify(loanTextLine.findViewById(ViewIds.loan_details_line_value), item.value ?: "", item.valueType)
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(loanTextLine)
            }

            LoanDetailKeyValue.ValueType.ADDRESS -> {
                // The address layout has no key label; only the value is shown, and tapping it
                // opens the map intent.
                val loanAddressLine = context.inflateView(resource = R.layout.loan_details_address_line, returnInflatedView = true)
                (loanAddressLine.findViewById(ViewIds.address_value) as TextView).text = item.value
                addLinkify(loanAddressLine.findViewById(ViewIds.address_value), item.value ?: "", item.valueType)
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(loanAddressLine)
            }

            // Timestamps are reformatted by toTimeOfDay and get no link handling.
            LoanDetailKeyValue.ValueType.TIMESTAMP -> {
                val v = context.inflateView(resource = R.layout.loan_details_line, returnInflatedView = true)
                (v.findViewById(ViewIds.loan_details_line_key) as TextView).text = item.key2
                (v.findViewById(ViewIds.loan_details_line_value) as TextView).text = item.value.toTimeOfDay()
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(v)
            }

            else -> {}
        }
    }

    /**
     * Builds one of three header styles chosen by header.type; any other type adds nothing.
     */
    private fun addSectionHeader(newLoanDetail: LoanDetailItem) {
        val header = newLoanDetail as LoanDetailHeader
        when (header.type) {
            LoanDetailHeader.HeaderType.HEADER -> {
                val secHeader: View = context.inflateView(R.layout.loan_details_section_header, returnInflatedView = true)
                (secHeader.findViewById(ViewIds.section_header_title) as TextView).text = header.title


                // The badge is shown only for a positive count, for example 3 shows a red pill
                // reading 3. Zero or a negative count hides it entirely, with no space left.
                header.badgeCount.apply {
                    if (this > 0) {
                        secHeader.findViewById<TextView>(ViewIds.section_header_badge).apply {
                            setVisible()
                            background = ContextCompat.getDrawable(context, R.drawable.notification_pill_red)
                            text = header.badgeCount.toString()
                        }
                    } else {
                        secHeader.findViewById<TextView>(ViewIds.section_header_badge).setGone()
                    }
                }
                // A header becomes tappable, and shows its arrow, only when it carries a non-blank
                // loanGuid or loanAppGuid. Otherwise it is static text.
                if (!header.loanGuid.isNullOrBlank() || !header.loanAppGuid.isNullOrBlank()) {
                    val arrow: LinearLayout = secHeader.findViewById(ViewIds.section_header_arrow)
                    arrow.isVisible = true
                    secHeader.setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
                }
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(secHeader)
            }

            // The loan_summary_header layout's root view is itself the TextView, hence the direct
            // cast.
            LoanDetailHeader.HeaderType.TITLE -> {
                val loanTitle: View = context.inflateView(R.layout.loan_summary_header, returnInflatedView = true)
                (loanTitle as TextView).text = header.title
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(loanTitle)
            }

            // The title is treated as HTML markup, and a null title renders as empty text. Padding
            // is a fixed 32 pixels on every side, because setPadding takes raw pixels rather than
            // dp.
            LoanDetailHeader.HeaderType.HTML -> {
                val loanTitle = LayoutInflater.from(context).inflate(R.layout.loan_details_loan_header, null)
                loanTitle.setPadding(32)
                (loanTitle as TextView).text = HtmlCompat.fromHtml(header.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(loanTitle)
            }
            else -> {}
        }
    }

    /**
     * Shows a collapsible group row: the chevron points up when group.expanded is true and down
     * otherwise.
     */
    private fun addDetailsGroup(newLoanDetail: LoanDetailItem) {
        val group = newLoanDetail as LoanDetailGroup
        val detailsGroup = context.inflateView(resource = R.layout.loan_details_group, returnInflatedView = true) as LinearLayout
        if (group.expanded) {
            (detailsGroup.findViewById(ViewIds.loan_details_group_chevron) as ImageView).setImageDrawable(context.getDrawable(R.drawable.sn_icon_chevron_up))
        } else {
            (detailsGroup.findViewById(ViewIds.loan_details_group_chevron) as ImageView).setImageDrawable(context.getDrawable(R.drawable.sn_icon_chevron_down))
        }
        (detailsGroup.findViewById(ViewIds.loan_details_group_title) as TextView).text = group.title
        // The tap flips the chevron locally from the current expanded value but does not change
        // group.expanded. The activity receives the item with its old expanded state.
        detailsGroup.setOnClickListener {
            if (group.expanded) {
                (detailsGroup.findViewById(ViewIds.loan_details_group_chevron) as ImageView).setImageDrawable(context.getDrawable(R.drawable.sn_icon_chevron_down))
            } else {
                (detailsGroup.findViewById(ViewIds.loan_details_group_chevron) as ImageView).setImageDrawable(context.getDrawable(R.drawable.sn_icon_chevron_up))
            }
            (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail)
        }
        val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
        layout.addView(detailsGroup)
    }

    private fun addTodo(newLoanDetail: LoanDetailItem) {
        val item = newLoanDetail as LoanDetailLoanTask
        val todoLine = context.inflateView(resource = R.layout.loan_todo_line, returnInflatedView = true)
        (todoLine.findViewById(ViewIds.todo_title) as TextView).text = item.name
        // A task counts as done if status is exactly Completed or complete, or completed is true.
        // Otherwise the icons keep the layout's defaults.
        if (item.status == "Completed" || item.status == "complete" || item.completed == true) {
            (todoLine.findViewById(ViewIds.todo_complete_icon) as ImageView).isVisible = true
            (todoLine.findViewById(ViewIds.todo_incomplete_icon) as ImageView).isVisible = false
        }
        todoLine.setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
        when (item.type) {
            // The sublabel combines status and message, for example a status of Pending with
            // message Waiting gives Pending - Waiting.
            LoanDetailLoanTask.TaskType.LOAN_DOC_FOLDER -> {
                (todoLine.findViewById(ViewIds.todo_sublabel) as TextView).text = "${item.status} - ${item.statusMessage}"
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(todoLine)
            }

            // Document rows use a separate layout. setMargins takes raw pixels: 32 on the left and
            // right, 24 on top and none below.
            LoanDetailLoanTask.TaskType.LOAN_DOC -> {
                val docName = context.inflateView(resource = R.layout.loan_detail_doc, returnInflatedView = true)
                docName.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(32, 24, 32, 0) }
                (docName.findViewById(ViewIds.doc_title) as TextView).text = item.doc?.title
                // Only REJECTED and COMPLETE show a coloured status line. Any other status, or a
                // null doc, makes the status invisible but still keeps its space.
                when (item.doc?.status) {
                    LoanStatus.REJECTED -> {
                        docName.findViewById<TextView>(ViewIds.doc_status).setVisible()
                        (docName.findViewById(ViewIds.doc_status) as TextView).text = "Rejected - Need to be uploaded"
                        (docName.findViewById(ViewIds.doc_status) as TextView).setTextColor(ContextCompat.getColor(context, R.color.sn_color_warning))
                    }

                    LoanStatus.COMPLETE -> {
                        (docName.findViewById(ViewIds.doc_status) as TextView).setVisible()
                        (docName.findViewById(ViewIds.doc_status) as TextView).text = "Submitted"
                        (docName.findViewById(ViewIds.doc_status) as TextView).setTextColor(ContextCompat.getColor(context, R.color.sn_color_success))
                    }

                    else -> {
                        docName.findViewById<TextView>(ViewIds.doc_status).setInvisible()
                    }
                }
                // A document opens on tap only when canView is true; a null doc counts as not
                // viewable, which also hides the view icon.
                if (item.doc?.canView == true) {
                    docName.setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
                    docName.findViewById<ImageView>(ViewIds.doc_view_icon).setVisible()
                } else {
                    docName.findViewById<ImageView>(ViewIds.doc_view_icon).setGone()

                }
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(docName)
            }

            // With a non-blank sublabel, it becomes the main sublabel and the assignment's
            // subLabel moves to the secondary line. Without one, the assignment's subLabel takes
            // the main line and the secondary line is hidden. A null assignment yields empty text
            // in both cases.
            LoanDetailLoanTask.TaskType.DISCLOSURE_ASSIGNMENT -> {
                if (!item.sublabel.isNullOrBlank()) {
                    (todoLine.findViewById(ViewIds.todo_sublabel) as TextView).text = item.sublabel
                    todoLine.findViewById<TextView>(ViewIds.todo_secondary_sublabel).apply {
                        this.setVisible()
                        this.text = item.assignment?.subLabel ?: ""
                    }

                } else {
                    todoLine.findViewById<TextView>(ViewIds.todo_secondary_sublabel).setGone()
                    (todoLine.findViewById(ViewIds.todo_sublabel) as TextView).text = item.assignment?.subLabel ?: ""
                }

                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(todoLine)
            }

            // Custom form requests show only the name and completion icons set above, with the
            // layout's default sublabel.
            LoanDetailLoanTask.TaskType.CUSTOM_FORM_REQUEST -> {
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(todoLine)
            }

            LoanDetailLoanTask.TaskType.ADD_TASK -> {
                val addTaskLine = context.inflateView(resource = R.layout.loan_todo_line_new, returnInflatedView = true)
                addTaskLine.setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
                (addTaskLine.findViewById(ViewIds.todo_title) as TextView).text = item.name
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(addTaskLine)
            }

            // Adding before setting the sublabel is harmless, because the text is set on the same
            // view object that the container now holds.
            LoanDetailLoanTask.TaskType.CONTINUE_LOAN_APP -> {
                val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
                layout.addView(todoLine)
                (todoLine.findViewById(ViewIds.todo_sublabel) as TextView).text = item.statusMessage

            }

            else -> {}
        }
    }

    /**
     * Shows the short application status card. The button text is set only when allowChanges is
     * true; otherwise the button is hidden, so its listener can never fire.
     */
    private fun addStatusItem(newLoanDetail: LoanDetailItem) {
        val loanAppStatus = newLoanDetail as LoanDetailLoanAppStatus
        val shortStatus = context.inflateView(resource = R.layout.short_1003_status, returnInflatedView = true)
        // The inflated card is forced visible, whatever visibility its layout root declares.
        shortStatus.isVisible = true
        (shortStatus.findViewById(ViewIds.short_status_title) as TextView).text = loanAppStatus.title
        (shortStatus.findViewById(ViewIds.short_status_description) as TextView).text = loanAppStatus.description
        // When allowChanges is false, buttonText is never read.
        if (loanAppStatus.allowChanges) (shortStatus.findViewById(ViewIds.short_status_button) as Button).text = loanAppStatus.buttonText
        else (shortStatus.findViewById(ViewIds.short_status_button) as Button).isVisible = false
        (shortStatus.findViewById(ViewIds.short_status_button) as Button).setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
        val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
        layout.addView(shortStatus)
    }

    /**
     * Shows a tappable button row whose optional icon is looked up by name among the app's
     * drawables at runtime.
     */
    private fun addButtonItem(newLoanDetail: LoanDetailItem) {
        val button = newLoanDetail as LoanDetailButton
        val detailButton = context.inflateView(resource = R.layout.loan_details_button, returnInflatedView = true)
        // Elevation and the 32-pixel padding on all sides are applied in code, on top of whatever
        // the layout declares.
        detailButton.setElevation()
        detailButton.setPadding(32)
        (detailButton.findViewById(ViewIds.loan_details_button_title) as TextView).text = button.title
        // Resource names cannot contain hyphens, so the name is mapped first, for example foo-bar
        // becomes foo_bar. getIdentifier returns 0 for an unknown name, and a null icon also
        // yields 0; either way the image is cleared.
        val icon = newLoanDetail.icon?.let {
            context.resources.getIdentifier(
                it.replace('-', '_'),
                "drawable",
                context.packageName
            )
        } ?: 0
        (detailButton.findViewById(ViewIds.loan_details_button_icon) as ImageView).setImageDrawable(if (icon != 0) context.getDrawable(icon) else null)
        // The whole row, not just the icon or title, forwards the tap.
        detailButton.setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
        val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
        layout.addView(detailButton)
    }

    /**
     * Shows a title plus a single action button. Only the button, not the row, is tappable.
     */
    private fun addAccessRequest(newLoanDetail: LoanDetailItem) {
        val requestInfo = newLoanDetail as LoanDetailRequestInfo
        val access = context.inflateView(resource = R.layout.loan_details_request_access, returnInflatedView = true)
        (access.findViewById(ViewIds.request_access_title) as TextView).text = requestInfo.title
        (access.findViewById(ViewIds.request_access_button) as TextView).text = requestInfo.buttonText
        (access.findViewById(ViewIds.request_access_button) as TextView).setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
        val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
        layout.addView(access)
    }

    /**
     * Draws one step of a vertical milestone list, using step and totalMileStoneCount to decide
     * which connector lines to show.
     */
    private fun addMilestone(newLoanDetail: LoanDetailItem) {
        val loanMilestone = newLoanDetail as LoanDetailLoanProgress
        val milestone = context.inflateView(resource = R.layout.loan_milestone_list_item, returnInflatedView = true)
        (milestone.findViewById(ViewIds.milestone_name) as TextView).text = loanMilestone.name
        (milestone.findViewById(ViewIds.milestone_description) as TextView).text = loanMilestone.description
        // Only milestones with the accessory shown are tappable.
        if (loanMilestone.displayAccessory) {
            (milestone.findViewById(ViewIds.milestone_accessory) as ImageView).isVisible = true
            milestone.setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
        } else {
            (milestone.findViewById(ViewIds.milestone_accessory) as ImageView).isVisible = false
        }
        // No connector line above the first step or below the last one
        if (loanMilestone.step == 1) {
            (milestone.findViewById(ViewIds.milestone_line_top) as View).isVisible = false
        }
        // When step equals the total, for example 4 of 4, the bottom line is hidden. The state
        // branches below then set both lines again, so they decide the final visibility.
        if (loanMilestone.step == loanMilestone.totalMileStoneCount) {
            (milestone.findViewById(ViewIds.milestone_line_bottom) as View).isVisible = false
        }
        (milestone.findViewById(ViewIds.milestone_step) as TextView).text = "${loanMilestone.step}/${loanMilestone.totalMileStoneCount}"
        // Completed step 3 of 5: the number is hidden, the check icon is shown, the top line is
        // visible because 3 is greater than 1, and the bottom line is visible because 3 is not 5.
        // A null step counts as -1, so its top line is hidden. The current step keeps only its top
        // line. A future step hides both lines and its indicator and shows the step number.
        if (loanMilestone.completed) {
            (milestone.findViewById(ViewIds.milestone_step) as TextView).isVisible = false
            (milestone.findViewById(ViewIds.milestone_complete_icon) as ImageView).isVisible = true
            (milestone.findViewById(ViewIds.milestone_line_top) as View).isVisible = loanMilestone.step ?: -1 > 1
            (milestone.findViewById(ViewIds.milestone_line_bottom) as View).isVisible = loanMilestone.step != loanMilestone.totalMileStoneCount
        } else if (loanMilestone.isCurrentMilestone) {
            (milestone.findViewById(ViewIds.milestone_line_top) as View).isVisible = loanMilestone.step ?: -1 > 1
            (milestone.findViewById(ViewIds.milestone_line_bottom) as View).isVisible = false
        } else {
            (milestone.findViewById(ViewIds.milestone_complete_icon) as ImageView).isVisible = false
            (milestone.findViewById(ViewIds.milestone_step) as TextView).isVisible = true
            (milestone.findViewById(ViewIds.milestone_indicator) as View).isVisible = false
            (milestone.findViewById(ViewIds.milestone_line_top) as View).isVisible = false
            (milestone.findViewById(ViewIds.milestone_line_bottom) as View).isVisible = false
        }
        // Added after all visibility changes, although the order would not matter because the same
        // view object is modified.
        val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
        layout.addView(milestone)
    }

    /**
     * Shows the Take Picture and Upload File buttons, both disabled together when item.disabled is
     * true. A null disabled value counts as enabled.
     */
    private fun addDocUploadButtons(newLoanDetail: LoanDetailItem) {
        val item = newLoanDetail as LoanDetailsUploadButtons
        val buttonLayout = context.inflateView(resource = R.layout.doc_upload_buttons, returnInflatedView = true)
        // The root's params are replaced in code: 32 pixels on the sides, 80 on top and none
        // below.
        buttonLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(32, 80, 32, 0)
        }

        // The disabled message is shown only in the disabled state.
        if (item.disabled == true) {
            (buttonLayout.findViewById(ViewIds.upload_disabled_message) as TextView).apply {
                this.setVisible()
                this.text = item.disabledMessage
            }
        } else {
            (buttonLayout.findViewById(ViewIds.upload_disabled_message) as TextView).setGone()
        }

        // Although this variable is named fileButton, it is the take-picture button.
        val fileButton: SNUICircularButton = buttonLayout.findViewById(ViewIds.take_picture_button)
        fileButton.label = "Take Picture"
        fileButton.setImageDrawable(ContextCompat.getDrawable(fileButton.context, R.drawable.sn_icon_camera))
        // Disabled buttons get the disabled style and no listener, so tapping them does nothing.
        if (item.disabled == true) fileButton.applyDisabledStyle()
        else {
            fileButton.applyEnabledStyle()
            // The flags are written onto the shared item before launching, so the activity reads
            // which action was chosen. The two flags are kept mutually exclusive: this one sets
            // scan and clears upload.
            fileButton.setOnClickListener {
                item.scan = true
                item.upload = false
                (fileButton.context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail)
            }
        }

        // Mirror of the picture button: upload is set and scan is cleared.
        val docuButton: SNUICircularButton = buttonLayout.findViewById(ViewIds.upload_file_button)
        docuButton.label = "Upload File"
        docuButton.setImageDrawable(ContextCompat.getDrawable(docuButton.context, R.drawable.sn_icon_document_add))
        if (item.disabled == true) docuButton.applyDisabledStyle()
        else {
            docuButton.applyEnabledStyle()
            docuButton.setOnClickListener {
                item.upload = true
                item.scan = false
                (docuButton.context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail)
            }
        }

        val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
        layout.addView(buttonLayout)
    }

    /**
     * Appends three loose views directly to the container: a label, a checkbox reflecting
     * partnerHasAccess, and a progress bar that starts hidden and is not shown anywhere in this
     * method.
     */
    private fun addCheckboxItem(newLoanDetail: LoanDetailItem) {
        val grantOrRevokeAccess = newLoanDetail as LoanDetailGrantOrRevokeAccess
        val loadingSpinner = SNProgressBar(context).apply { this.visibility = View.GONE }
        val label: TextView = context.inflateView(
            resource = R.layout.basic_textview,
            returnInflatedView = true
        ) as TextView
        val checkBox: CheckBox = context.inflateView(
            resource = R.layout.themed_checkbox,
            returnInflatedView = true
        ) as CheckBox
        label.text = grantOrRevokeAccess.title
        checkBox.text = grantOrRevokeAccess.actionText
        // Sets the initial state only. A tap lets the CheckBox toggle its own checked state as
        // usual before the activity is called; the item's partnerHasAccess is not updated here.
        checkBox.isChecked = grantOrRevokeAccess.partnerHasAccess

        checkBox.setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }

        mainView.findViewById<LinearLayout>(ViewIds.loan_details_container).addView(label)
        mainView.findViewById<LinearLayout>(ViewIds.loan_details_container).addView(checkBox)
        mainView.findViewById<LinearLayout>(ViewIds.loan_details_container).addView(loadingSpinner)

    }

    /**
     * Draws a full-width, 1 dp tall gray line. For example, at density 2.0 the height is 2 px, and
     * at 1.5 it truncates to 1 px.
     */
    private fun addDivider() {
        val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
        val divider = View(context).apply {
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (1 * this.resources.displayMetrics.density).toInt()
            )
            this.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lightgray))
        }
        layout.addView(divider)


    }

    /**
     * Builds an insurance task row. Only EVIDENCE_OF_INSURANCE is filled in and made tappable; any
     * other type still adds the bare layout with no text and no listener.
     */
    private fun addInsuranceTodo(newLoanDetail: LoanDetailItem) {
        val todoItem = newLoanDetail as LoanDetailBorrowerTask
        val todoLine = context.inflateView(R.layout.loan_todo_line, returnInflatedView = true)
        when (todoItem.type) {
            LoanDetailBorrowerTask.BorrowerTaskType.EVIDENCE_OF_INSURANCE -> {
                (todoLine.findViewById(ViewIds.todo_title) as TextView).text = todoItem.label ?: context.getString(R.string.home_insurance)
                (todoLine.findViewById(ViewIds.todo_sublabel) as TextView).text = todoItem.subLabel ?: context.getString(R.string.home_insurance_sublabel)
                // A completed task swaps the incomplete icon for the complete one. An incomplete
                // task keeps the layout's defaults.
                if (todoItem.completed) {
                    (todoLine.findViewById(ViewIds.todo_complete_icon) as ImageView).visibility = View.VISIBLE
                    (todoLine.findViewById(ViewIds.todo_incomplete_icon) as ImageView).visibility = View.GONE
                }
                todoLine.setOnClickListener { (context as NewMyLoanActivity).launchNewLoanDetail(newLoanDetail) }
            }

            else -> {}
        }
        // Adding happens outside the when, so every borrower-task type produces a row.
        val layout: LinearLayout = mainView.findViewById(ViewIds.loan_details_container)
        layout.addView(todoLine)
    }

    /**
     * Must clear the container first because the holder is reused for other items, and every
     * builder only appends. Without the clear, views from earlier items would pile up in the row.
     * Each subtype is routed to exactly one builder. An unlisted subtype leaves the row empty.
     */
    fun bind(newLoanDetail: LoanDetailItem) {
        // After this call the container has no children until a builder appends to it.
        mainView.findViewById<LinearLayout>(ViewIds.loan_details_container).removeAllViews()
        when (newLoanDetail) {
            is LoanDetailDivider -> addDivider()
            is LoanDetailGrantOrRevokeAccess -> addCheckboxItem(newLoanDetail)
            is LoanDetailGroup -> addDetailsGroup(newLoanDetail)
            is LoanDetailHeader -> addSectionHeader(newLoanDetail)
            is LoanDetailKeyValue -> addKeyValueLine(newLoanDetail)
            is LoanDetailLoanAppStatus -> addStatusItem(newLoanDetail)
            is LoanDetailLoanProgress -> addMilestone(newLoanDetail)
            is LoanDetailLoanTask -> addTodo(newLoanDetail)
            is LoanDetailBorrowerTask -> addInsuranceTodo(newLoanDetail)
            is LoanDetailRequestInfo -> addAccessRequest(newLoanDetail)
            is LoanDetailButton -> addButtonItem(newLoanDetail)
            is LoanDetailsUploadButtons -> addDocUploadButtons(newLoanDetail)
            is LoanDetailComplianceFooter -> bindFooter(newLoanDetail)
            else -> {}
        }
    }
}
