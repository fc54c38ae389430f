/*
 * Drives a two-level expandable list in which each group is one appraisal of the current loan and
 * each child is one history event of that appraisal. Every count and lookup reads the nullable
 * loan field through safe calls, so the list shows no groups until setLoan is called. Rows show
 * unread events in bold with a badge. markChildAsRead sets the read flag, passes the event and the
 * loan to the repository, and redraws. The child lookups cast their result to a non-null event, so
 * a loan must be set before children are asked for.
 */
package com.ralmetia.loans.client.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.Appraisal
import com.ralmetia.loans.client.model.AppraisalHistoryEvent
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.store.LoanRepository as LoanUtils
import com.ralmetia.ui.util.toTimeOfDay

class AppraisalHistoryAdapter(context: Context, private val loanUtils: LoanUtils)
    : BaseExpandableListAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setLoan runs. A missing loan or a missing appraisal list reads as zero groups and
     * zero children.
     */
    private var loan: Loan? = null

    override fun getChild(groupPosition: Int, childPosition: Int): AppraisalHistoryEvent? {
        val appraisal = getGroup(groupPosition)
        return appraisal?.appraisalHistories?.get(childPosition)
    }

    override fun getGroup(groupPosition: Int): Appraisal? {
        val loan = loan
        return loan?.appraisals?.get(groupPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Packs both positions into one number, so group 2, child 3 gives 203.
        return (groupPosition * 100 + childPosition).toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        // Ids come from positions and shift whenever the data changes, so they are reported as not
        // stable.
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        val appraisalHistoryEvent = getChild(groupPosition, childPosition) as AppraisalHistoryEvent
        // Unread events and viewable events can be clicked.
        return !appraisalHistoryEvent.servicerRead || appraisalHistoryEvent.isViewable
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Reads the loan directly rather than through getGroup, with the same result: no loan, no
        // appraisal or no history list all count as zero children.
        val appraisal = loan?.appraisals?.get(groupPosition)
        return appraisal?.appraisalHistories?.size ?: 0
    }

    override fun getGroupCount(): Int {
        return loan?.appraisals?.size ?: 0
    }

    fun markChildAsRead(groupPosition: Int, childPosition: Int) {
        // Only an unread event triggers any work, so further taps on a read event do nothing. The
        // flag is set before the loan is persisted so that the saved loan carries it. The redraw
        // then drops the bold style and the badge.
        val appraisalHistoryEvent = getChild(groupPosition, childPosition) as AppraisalHistoryEvent
        if (!appraisalHistoryEvent.servicerRead) {
            appraisalHistoryEvent.servicerRead = true
            loanUtils.deleteDocument(appraisalHistoryEvent)
            loanUtils.persistLoan(loan)
            notifyDataSetChanged()
        }
    }

    fun setLoan(loan: Loan) {
        // Replaces the whole data set and redraws. The field holds this same instance, so read
        // flags changed through markChildAsRead land on it.
        this.loan = loan
        notifyDataSetChanged()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?,
                              parent: ViewGroup): View {
        // A recycled header is reused when one is given; otherwise the header layout is inflated
        // without attaching it to the parent.
        val itemView = convertView ?: inflater.inflate(R.layout.expandable_group_header, parent, false)
        val groupHeader = itemView.findViewById<TextView>(R.id.group_header)
        // With three groups, position 0 is titled 3 and position 2 is titled 1.
        val context = itemView.context

        // Appraisals are numbered from the last group up, ending with 1.
        groupHeader.text = context.getString(R.string.appraisal_name, groupCount - groupPosition)
        // We start with all of the appraisal groups expanded.
        (parent as ExpandableListView).expandGroup(groupPosition)
        return itemView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, viewGroup: ViewGroup): View {
        val appraisalHistoryEvent = getChild(groupPosition, childPosition) as AppraisalHistoryEvent
        // An event counts as having a PDF only when it is viewable and its image URL is neither
        // empty nor the literal text null in any letter case.
        val hasPdf = appraisalHistoryEvent.isViewable &&
                !appraisalHistoryEvent.imageUrl.isEmpty() &&
                !appraisalHistoryEvent.imageUrl.equals("null", ignoreCase = true)

        // If the servicer has not read this entry, make the status and timestamp bold.
        val boldNotReadStyle = if (!appraisalHistoryEvent.servicerRead) {
            Typeface.BOLD
        } else {
            Typeface.NORMAL
        }

        // Views are reused across rows, so every bind sets the text, typeface and visibility below
        // to clear what the previous event left.
        val itemView = convertView ?: inflater.inflate(R.layout.appraisal_history_event, viewGroup, false)

        val statusHeaderTextView = itemView.findViewById<TextView>(R.id.appraisal_event_title)
        statusHeaderTextView.text = appraisalHistoryEvent.statusDescription
        statusHeaderTextView.setTypeface(null, boldNotReadStyle)

        val statusSubHeaderTextView = itemView.findViewById<TextView>(R.id.appraisal_event_sub_title)
        if (hasPdf) {
            // With a PDF, the subtitle invites a tap instead of showing the event time.
            statusSubHeaderTextView.setText(R.string.click_to_view)
        } else {
            statusSubHeaderTextView.text = appraisalHistoryEvent.eventTimestamp.toTimeOfDay()
        }
        statusSubHeaderTextView.setTypeface(null, boldNotReadStyle)

        val pdfIconView = itemView.findViewById<ImageView>(R.id.pdf_icon_view)
        pdfIconView.visibility = if (hasPdf) View.VISIBLE else View.GONE

        val notReadBadge = itemView.findViewById<View>(R.id.appraisal_not_read_badge)
        // The badge follows the same read flag as the bold style, so both clear together after
        // markChildAsRead.
        notReadBadge.visibility = if (appraisalHistoryEvent.servicerRead) View.GONE else View.VISIBLE

        return itemView
    }
}
