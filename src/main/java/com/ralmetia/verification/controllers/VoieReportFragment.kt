/*
 * Renders a borrower's VOIE income report from the orders passed in the "orders" argument.
 * onViewCreated takes the most recently updated order as the primary one for the status date and
 * the details button, merges the employers of every order's report, totals income over employers
 * with confidence of at least 100, and lists every employer as a row built by
 * createIncomeSourceView. Clicks on the PDF link and the details button go to the parent page
 * fragment, either directly or, when both a payroll and a paystub PDF exist, through
 * VoieViewReportBottomSheet. The orders argument must be non-empty, or onViewCreated throws.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.applyCardElevation
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.toCurrency
import com.ralmetia.verification.models.VOIEEmployer
import com.ralmetia.verification.models.VOIEOrder
import java.util.Locale

class VoieReportFragment : BorrowerPageViewHolderBase() {

    /**
     * Both are assigned in onViewCreated; primaryOrder is the order with the latest updatedAt, and
     * reading either before then throws.
     */
    private lateinit var orders: List<VOIEOrder>
    private lateinit var primaryOrder: VOIEOrder

    /**
     * Inflates one row with no parent; the caller adds it to the income source list. Confidence of
     * 100 or more gets a success-tinted check icon, anything lower a caution-tinted info icon; if
     * the icon can't be loaded, the ImageView's current drawable is tinted instead.
     */
    private fun createIncomeSourceView(view: View, source: VOIEEmployer): View {
        val incomeSourceView = View.inflate(
            view.context,
            R.layout.voie_income_source_item,
            null,
        )
        val employer = incomeSourceView.findViewById<TextView>(
            ViewIds.voie_income_source_employer,
        )
        // A null employer name is shown as N/A.
        employer.text = source.employerName ?: "N/A"
        val incomeView = incomeSourceView.findViewById<TextView>(
            ViewIds.voie_income_source_value,
        )
        incomeView.text = source.grossMonthlyIncome.toCurrency()

        val statusView = incomeSourceView.findViewById<ImageView>(
            ViewIds.voie_income_source_icon,
        )
        var drawable = statusView.drawable
        if (source.confidence >= 100) {
            drawable = ContextCompat.getDrawable(
                view.context,
                R.drawable.sn_icon_check_circle,
            ) ?: drawable
            drawable.setTint(
                ContextCompat.getColor(
                    view.context,
                    R.color.sn_color_success,
                ),
            )
        } else {
            drawable = ContextCompat.getDrawable(view.context, R.drawable.sn_icon_info) ?: drawable
            drawable.setTint(
                ContextCompat.getColor(
                    view.context,
                    R.color.sn_color_caution,
                ),
            )
        }
        statusView.setImageDrawable(drawable)
        return incomeSourceView
    }

    /**
     * With several PDF orders, the first whose type lowercases to "payroll" and the first to
     * "paystub" are sought; if both are found, their document guids go to
     * VoieViewReportBottomSheet, and if one is found, that document is requested directly. The !!
     * calls hold because every entry passed in has a non-null loanDocGuid.
     */
    private fun onDownloadPdfClick(
        ordersWithPDFs: List<VOIEOrder>,
        fragment: VoieReportFragment,
        view: View,
    ) {
        // The list is never empty here, since the link that calls this is only shown when at least
        // one order has a PDF.
        if (ordersWithPDFs.size > 1) {
            val payroll = ordersWithPDFs.firstOrNull {
                it.orderType.lowercase(Locale.getDefault()) == "payroll"
            }
            val paystub = ordersWithPDFs.firstOrNull {
                it.orderType.lowercase(Locale.getDefault()) == "paystub"
            }
            when {
                payroll != null && paystub != null -> {
                    VoieViewReportBottomSheet.show(
                        fragment.parentPageFragment.childFragmentManager,
                        payroll.loanDocGuid!!,
                        paystub.loanDocGuid!!,
                    )
                }
                payroll != null -> {
                    fragment.parentPageFragment.requestLoanDocPdf(
                        payroll.loanDocGuid!!,
                    )
                }
                paystub != null -> {
                    fragment.parentPageFragment.requestLoanDocPdf(
                        paystub.loanDocGuid!!,
                    )
                }
                else -> {
                    throw Exception("This should never happen.")
                }
            }
        } else {
            // With exactly one PDF-bearing order, that order's document is opened directly.
            fragment.parentPageFragment.requestLoanDocPdf(ordersWithPDFs.first().loanDocGuid!!)
        }
    }

    /**
     * Opens details for the primary order, the most recently updated one, regardless of which
     * order was approved.
     */
    private fun onPrimaryOrderClick(fragment: VoieReportFragment, view: View) {
        fragment.parentPageFragment.openOrderDetails(fragment.primaryOrder.guid)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            R.layout.voie_report_fragment,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this fragment for options menu callbacks.
        setHasOptionsMenu(true)

        // An absent or empty argument throws, since primaryOrder and the header need at least one
        // order.
        orders = arguments?.getParcelableArrayList("orders") ?: emptyList()
        if (orders.isEmpty()) {
            throw Exception("no orders")
        }
        // Ties in updatedAt keep the earlier list position, as sortedByDescending is stable.
        primaryOrder = orders.sortedByDescending(VOIEOrder::updatedAt).first()

        applyCardElevation(requireView().findViewById<CardView>(ViewIds.voie_report_card))
        // Any approved order marks the report completed and shows the primary order's update date;
        // otherwise the pending view appears with the primary order's report-ready date. The
        // status view is hidden either way.
        val hasApproved = orders.any(VOIEOrder::reportApproved)
        if (hasApproved) {
            requireView().findViewById<View>(ViewIds.voie_report_pending_view).setGone()
            requireView().findViewById<View>(ViewIds.voie_report_status_view).setGone()
            requireView().findViewById<TextView>(ViewIds.voie_report_date_text).text = getString(
                R.string.voie_completed,
                DateFormats.formatDate(primaryOrder.updatedAt),
            )
        } else {
            requireView().findViewById<View>(ViewIds.voie_report_pending_view).setVisible()
            requireView().findViewById<View>(ViewIds.voie_report_status_view).setGone()
            requireView().findViewById<TextView>(ViewIds.voie_report_date_text).text = getString(
                R.string.voie_report_date,
                DateFormats.formatDate(primaryOrder.reportReadyAt),
            )
        }

        // Orders without a report add no employers; lists are concatenated, so an employer present
        // in two orders appears twice.
        val allEmployers = mutableListOf<VOIEEmployer>()
        orders.forEach {
            val employers = it.report?.employers ?: emptyList()
            allEmployers.addAll(employers)
        }

        // Only employers with confidence of at least 100 count toward the total and the employer
        // count, while the income source count and the list include all. Example: A (100, 3000), B
        // (80, 5000), C (100, 2000) give a total of 5000, employer count 2 and income source count
        // 3.
        val verifiedEmployers = allEmployers.filter { it.confidence >= 100 }
        val totalIncome = verifiedEmployers.fold(0.0) { acc, employer ->
            acc + employer.grossMonthlyIncome
        }

        requireView().findViewById<TextView>(
            ViewIds.voie_total_income,
        ).text = totalIncome.toCurrency()

        requireView().findViewById<TextView>(
            ViewIds.voie_employer_count,
        ).text = resources.getQuantityString(
            R.plurals.voie_employers,
            verifiedEmployers.size,
            verifiedEmployers.size,
        )

        // Clears any rows already in the list so only the rows added below remain.
        requireView().findViewById<LinearLayout>(
            ViewIds.voie_income_source_list,
        ).removeAllViews()

        requireView().findViewById<TextView>(
            ViewIds.voie_income_source_count,
        ).text = resources.getQuantityString(
            R.plurals.voie_income_sources,
            allEmployers.size,
            allEmployers.size,
        )

        // Sorting ascending by confidence then income and reversing puts the highest confidence
        // first, and the higher income first within equal confidence; the example above is listed
        // A, C, B.
        allEmployers.sortedWith(
            compareBy({ it.confidence }, { it.grossMonthlyIncome }),
        ).reversed().forEach { source ->
            requireView().findViewById<LinearLayout>(
                ViewIds.voie_income_source_list,
            ).addView(
                createIncomeSourceView(
                    view,
                    source,
                ),
            )
        }
        // Only orders with a loanDocGuid can supply a PDF; with none, the link is hidden.
        val ordersWithPDFs = orders.filter { it.loanDocGuid != null }
        if (ordersWithPDFs.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.voie_view_pdf).setVisible()
            requireView().findViewById<TextView>(
                ViewIds.voie_view_pdf,
            ).setOnClickListener {
                onDownloadPdfClick(
                    ordersWithPDFs,
                    this,
                    it,
                )
            }
        } else {
            requireView().findViewById<TextView>(
                ViewIds.voie_view_pdf,
            ).setGone()
        }

        // The details button always refers to primaryOrder through onPrimaryOrderClick.
        requireView().findViewById<Button>(
            ViewIds.voie_order_details_button,
        ).setOnClickListener {
            onPrimaryOrderClick(this, it)
        }
    }
}
