package com.ralmetia.loans.client.store

import android.content.Context
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.LoanStatusFragment
import com.ralmetia.loans.client.fragments.RequestedDocsFragment
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanDetail
import com.ralmetia.loans.client.model.LoanDetailKeyValue
import com.ralmetia.loans.client.model.LoanDetailSectionLoan
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType


/**
 * Simple function to create either a RequestedDocs or LoanStatus fragment
 * depending on the logic in this helper method
 */
fun createLoanController(permissions: PermissionChecker,
                         loanIdentifier: LoanIdentifier?,
                         firstInSequence: Boolean): BaseFragment {
    // Only this permission decides the fragment type; callers passing a null identifier get the
    // same choice.
    return if (permissions.checkPermission("canViewLoanDocsPriorToLoan")) {
        RequestedDocsFragment.create(
            loanIdentifier,
            isFirstInSequence= firstInSequence,
            showTitle = true
        )
    } else {
        // The two leading nulls are passed positionally; only the loan identifier is forwarded
        // here.
        LoanStatusFragment.create(null, null, loanIdentifier)
    }
}


/**
 * Builds the LoanDetail list for the given loans
 */
fun buildListItems(context: Context, abstractLoans: List<AbstractLoan>): List<LoanDetail> {

    // Loans that are neither Loan.Local nor LoanApp are dropped and never appear in the result.
    val localLoans = abstractLoans.filterIsInstance<Loan.LocalLoan>()
    val outstandingLoans = abstractLoans.filterIsInstance<LoanApp>()

    val retval = ArrayList<LoanDetail>()
    val outstanding = ArrayList<LoanDetail>()
    val submittedApps = ArrayList<LoanDetail>()

    // header for the active loans when there are both loans and loan apps
    if (localLoans.isNotEmpty() && outstandingLoans.isNotEmpty()) {
        // Inserted at index 0 before any app sections, so the app sections added later land above
        // this header.
        retval.add(
            0,
            LoanDetail(
                LoanDetail.SectionType.HEADER,
                context.getString(R.string.active_loans),
                null,  // no subtitle
                null  // no loan
            )
        )
    }

    // iterated in reverse since every block is inserted at the front
    for (loan in outstandingLoans.reversed()) {
        // Each app goes to exactly one bucket; the buckets are merged into the result only after
        // the loop.
        val out = if (loan.submitted) submittedApps else outstanding
        // here we need to add another block per request
        out.add(
            0,
            LoanDetail(
                LoanDetail.SectionType.DIVIDER,
                null,
                null,
                null
            )
        )

        // A blank name (empty or whitespace only) falls back to a title built from createdAtIndex.
        val title = when {
            loan.name.isNotBlank() -> loan.name
            else -> context.getString(R.string.loan_app_title, loan.createdAtIndex)
        }

        // and another for the details
        out.add(
            0,
            LoanDetail(
                LoanDetail.SectionType.KEY_VALUE,
                title,
                listOf(
                    LoanDetailKeyValue(
                        label = context.getString(R.string.started),
                        content = loan.startDate,
                        contentType = LoanDetailKeyValue.ValueType.TEXT
                    ),
                    when {
                        // The second row shows the submission time for submitted apps and the
                        // current step otherwise.
                        loan.submitted -> LoanDetailKeyValue(
                            label = context.getString(R.string.submitted),
                            content = loan.submittedAt,
                            contentType = LoanDetailKeyValue.ValueType.TEXT
                        )
                        else -> LoanDetailKeyValue(
                            label = context.getString(R.string.current_step),
                            content = loan.currentStep,
                            contentType = LoanDetailKeyValue.ValueType.TEXT
                        )
                    }
                ),
                LoanDetailSectionLoan(guid = loan.loanIdentifier.guid, loanType = LoanType.LOAN_APP)
            )
        )

        // and another for the address html
        out.add(
            0,
            LoanDetail(
                LoanDetail.SectionType.HTML,
                null,
                listOf(
                    LoanDetailKeyValue(content = context.getString(R.string.property,
                        loan.loanProperty?.street?.let { streetNumber ->
                            when {
                                // A null property or street skips this branch and falls back to
                                // "unknown" below; an empty street also becomes "unknown".
                                streetNumber.isEmpty() -> context.getString(R.string.unknown)
                                else -> streetNumber
                            }
                        } ?: context.getString(R.string.unknown)),
                        contentType = LoanDetailKeyValue.ValueType.TEXT
                    )
                )
            )
        )
    }
    // and insert the headers
    if (submittedApps.isNotEmpty()) {
        // The header goes in only when the bucket has entries, so an empty group shows no header.
        submittedApps.add(
            0,
            LoanDetail(
                LoanDetail.SectionType.HEADER,
                context.getString(R.string.submitted_applications),
                null,  // no subtitle
                null  // no loan
            )
        )
        // Submitted apps are inserted before the outstanding block, so the final order is
        // incomplete, then submitted, then active loans.
        retval.addAll(0, submittedApps)
    }
    if (outstanding.isNotEmpty()) {
        outstanding.add(
            0, LoanDetail(
                LoanDetail.SectionType.HEADER,
                context.getString(R.string.incomplete_applications),
                null,  // no subtitle
                null  // no loan
            )
        )
        // Inserted last at index 0, so incomplete applications always come first.
        retval.addAll(0, outstanding)
    }

    // With no loans and no apps the list is empty; with only loans it holds just the active header
    // when apps exist too.
    return retval
}
