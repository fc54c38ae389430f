/*
 * Adapts a list of credit reports to a ListView and adds one extra order row at the end when
 * allowOrder is true. Positions below the report count get view type 0 and a detail row filled
 * from the report. The position just past them gets type 1 and a row whose button calls
 * orderCallback. With two view types, ListView hands back a recycled view of the same type, and
 * bindDetailView resets every field and clears the score containers so nothing from an earlier
 * report stays. setReports replaces the whole list and triggers a redraw.
 */
package com.ralmetia.credit.controllers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.credit.model.CreditReport
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.toTimeOfDay

class ListItem(private val inflater: LayoutInflater,
               private val allowOrder: Boolean)
    : BaseAdapter() {

    /**
     * Set by the owning activity; while it is null, the order button does nothing.
     */
    var orderCallback: (() -> Unit)? = null

    private var reports: List<CreditReport> = emptyList()

    fun setReports(reports: List<CreditReport>?) {
        // Null becomes an empty list, which leaves only the order row when allowOrder is true.
        this.reports = reports ?: emptyList()
        notifyDataSetChanged()
    }

    /**
     * The order row has no report, so its position yields null; with 3 reports and allowOrder
     * true, positions 0 to 2 give reports and 3 gives null.
     */
    override fun getItem(position: Int): CreditReport? {
        return if (position < reports.size) {
            reports[position]
        } else {
            null
        }
    }

    /**
     * Ids are plain positions, matching hasStableIds returning false.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int {
        // With 3 reports the count is 4 when ordering is allowed and 3 otherwise.
        return reports.size + (if (allowOrder) 1 else 0)
    }

    override fun getViewTypeCount(): Int = 2

    override fun hasStableIds() = false

    override fun getItemViewType(position: Int): Int {
        // Every position at or past the report count maps to type 1, which getView renders as the
        // order row.
        return if (position < reports.size) 0 else 1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (getItemViewType(position) == 1) {
            inflateOrderButton(convertView, parent)
        } else {
            bindDetailView(position, convertView, parent)
        }
    }

    private fun inflateOrderButton(convertView: View?, parent: ViewGroup): View {
        return (convertView ?: inflater.inflate(R.layout.credit_report_order, parent, false)).also {
            // The listener is set on every call, so a recycled order row also invokes the current
            // callback.
            it.findViewById<Button>(ViewIds.order_credit_btn).setOnClickListener {
                orderCallback?.invoke()
            }
        }
    }

    private fun bindDetailView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Only type 0 positions reach here, so reports[position] below is always in range; a
        // recycled detail view is reused when one is passed in.
        return (convertView ?: inflater.inflate(R.layout.credit_report_detail, parent, false)).also { view ->
            val report = reports[position]
            val owner = report.owner

            view.findViewById<TextView>(ViewIds.credit_report_issued_date).text = toTimeOfDay(report.orderDate)

            val borrowerName = owner?.loanBorrower?.fullName
            // A blank or missing name hides the line instead of showing empty text; the
            // co-borrower line below follows the same rule.
            if (borrowerName.isNullOrBlank()) {
                view.findViewById<TextView>(ViewIds.credit_borrower_name).visibility = View.GONE
            } else {
                view.findViewById<TextView>(ViewIds.credit_borrower_name).text = borrowerName
                view.findViewById<TextView>(ViewIds.credit_borrower_name).visibility = View.VISIBLE
            }

            val coborrowerName = owner?.loanCoBorrower?.fullName
            if (coborrowerName.isNullOrBlank()) {
                view.findViewById<TextView>(ViewIds.credit_coborrower_name).visibility = View.GONE
            } else {
                view.findViewById<TextView>(ViewIds.credit_coborrower_name).text = coborrowerName
                view.findViewById<TextView>(ViewIds.credit_coborrower_name).visibility = View.VISIBLE
            }

            // Recycled rows still hold score views from the report they showed before, so both
            // containers are emptied before any scores are added.
            view.findViewById<LinearLayout>(ViewIds.credit_report_borrower_scores).removeAllViewsInLayout()
            view.findViewById<LinearLayout>(ViewIds.credit_report_coborrower_scores).removeAllViewsInLayout()
            // Without a viewable report the row shows the report message, or a fixed submitted
            // text when isMeaningful rejects it, and hides the image and both score containers.
            if (!report.hasViewableReport) {
                if (report.message.isMeaningful()) {
                    view.findViewById<TextView>(ViewIds.credit_report_action).text = report.message
                } else {
                    view.findViewById<TextView>(ViewIds.credit_report_action).setText(R.string.view_credit_report_submitted)
                }
                view.findViewById<ImageView>(ViewIds.credit_report_img).visibility = View.GONE
                view.findViewById<LinearLayout>(ViewIds.credit_report_borrower_scores).visibility = View.GONE
                view.findViewById<LinearLayout>(ViewIds.credit_report_coborrower_scores).visibility = View.GONE
            } else {
                view.findViewById<TextView>(ViewIds.credit_report_action).setText(R.string.view_credit_report_action)
                view.findViewById<ImageView>(ViewIds.credit_report_img).visibility = View.VISIBLE

                if (report.borrowerScores.isEmpty()) {
                    view.findViewById<LinearLayout>(ViewIds.credit_report_borrower_scores).visibility = View.GONE
                } else {
                    view.findViewById<LinearLayout>(ViewIds.credit_report_borrower_scores).visibility = View.VISIBLE
                    report.borrowerScores.forEach {
                        // Inflated with a null parent, so the layout's root layout parameters are
                        // not applied before addView.
                        val detailLayout = inflater.inflate(R.layout.credit_score_detail, null)
                        detailLayout.findViewById<TextView>(ViewIds.report_borrower_score).text = it.score
                        detailLayout.findViewById<TextView>(ViewIds.report_borrower_bureau).text = it.bureau.toString()
                        view.findViewById<LinearLayout>(ViewIds.credit_report_borrower_scores).addView(detailLayout)
                    }
                }

                if (report.coborrowerScores.isEmpty()) {
                    view.findViewById<LinearLayout>(ViewIds.credit_report_coborrower_scores).visibility = View.GONE
                } else {
                    view.findViewById<LinearLayout>(ViewIds.credit_report_coborrower_scores).visibility = View.VISIBLE
                    report.coborrowerScores.forEach {
                        val detailLayout = inflater.inflate(R.layout.credit_score_detail, null)
                        // Co-borrower scores reuse the borrower score layout and its view ids.
                        detailLayout.findViewById<TextView>(ViewIds.report_borrower_score).text = it.score
                        detailLayout.findViewById<TextView>(ViewIds.report_borrower_bureau).text = it.bureau.toString()
                        view.findViewById<LinearLayout>(ViewIds.credit_report_coborrower_scores).addView(detailLayout)
                    }
                }
            }
        }
    }

    companion object
}
