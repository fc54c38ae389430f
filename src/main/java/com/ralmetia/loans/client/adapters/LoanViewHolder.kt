/*
 * Fills one loan row from a Loan and reports taps on it through the callback it is given. bind
 * goes through the row's views in a fixed order: borrower names, milestone status, update and
 * creation dates, amount, document count, status message, the rate-lock icon and, last, the click
 * listener. Every optional view is shown or hidden on each bind, because a holder is reused for
 * other loans. The look of the rate-lock icon comes from applyLockStyle, which reads the loan's
 * lock flags, status and color.
 */
package com.ralmetia.loans.client.adapters

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.quote.RateInfo.LockStatus
import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.lazyColor
import com.ralmetia.ui.util.lazyViewHolderDrawable
import com.ralmetia.ui.util.nullIfBlank
import com.ralmetia.ui.util.setAdditionalBorrowersText
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setNameOrDefault
import com.ralmetia.ui.util.setVisible

class LoanViewHolder(val rootView: View, private val clickHandler: (loan: Loan) -> Unit) :
    BaseViewHolder(rootView) {
    private val lockDrawable by lazyViewHolderDrawable(R.drawable.sn_icon_lock)
    private val unlockDrawable by lazyViewHolderDrawable(R.drawable.sn_icon_unlock)
    private val timeArrowDrawable by lazyViewHolderDrawable(R.drawable.sn_icon_time_arrow)
    private val secondaryColor by lazyColor(R.color.sn_color_secondary_75)

    fun bind(loan: Loan) {
        // The old listener is cleared first, so a recycled row cannot report the loan it showed
        // before until binding finishes and the new listener is set at the end.
        rootView.setOnClickListener(null)

        rootView.findViewById<TextView>(ViewIds.borrowerName)?.setNameOrDefault(loan.primaryBorrowerName)

        // When there is more than one borrower pair, the co-borrower line shows a count instead of
        // a name. A pair adds one if it has a positive count and a label, and one more if it has a
        // note. For example, a pair with count 2, a label and a note adds 2.
        if (loan.borrowerPairs.size > 1) {
            rootView.findViewById<TextView>(ViewIds.coBorrowerName)?.visibility = View.VISIBLE
            var numberOfAdditionalBorrowers = 0
            loan.borrowerPairs.forEach { borrowerPair ->
                if (borrowerPair.count > 0 && borrowerPair.label != null) {
                    numberOfAdditionalBorrowers++
                }
                if (borrowerPair.note != null) {
                    numberOfAdditionalBorrowers++
                }
            }
            rootView.findViewById<TextView>(ViewIds.coBorrowerName)?.setAdditionalBorrowersText(numberOfAdditionalBorrowers)
        } else if (loan.coBorrower != null) {
            // With one or no pairs, a non-null coBorrower shows its name, and otherwise the line
            // is hidden.
            rootView.findViewById<TextView>(ViewIds.coBorrowerName)?.visibility = View.VISIBLE
            rootView.findViewById<TextView>(ViewIds.coBorrowerName)?.setNameOrDefault(loan.coBorrowerName)
        } else {
            rootView.findViewById<TextView>(ViewIds.coBorrowerName)?.visibility = View.GONE
        }

        // The status line is shown only when the flag is set and the current milestone has a
        // non-blank name. The completed format is used only when isComplete is exactly true.
        if (loan.isLastCompletedMilestoneVisible) {
            val currentStatusMessage = (loan.currentMilestone?.name)?.nullIfBlank()
            if (currentStatusMessage != null) {
                val isCompleted = loan.currentMilestone?.isComplete == true
                val statusFormat = if (isCompleted) {
                    R.string.loan_status_format_completed
                } else {
                    R.string.loan_status_format
                }
                val loanStatus = rootView.context.getString(statusFormat, currentStatusMessage)
                rootView.findViewById<TextView>(ViewIds.loanStatus)?.setVisible()
                rootView.findViewById<TextView>(ViewIds.loanStatus)?.text = loanStatus
            } else {
                rootView.findViewById<TextView>(ViewIds.loanStatus)?.setGone()
            }
        } else {
            rootView.findViewById<TextView>(ViewIds.loanStatus)?.setGone()
        }

        // This block and the next two show their line only for a non-blank value. Otherwise they
        // hide it, so a reused row does not keep text from an earlier loan.
        loan.updatedAtDisplay.nullIfBlank()?.let { lastUpdatedAtDate ->
            val fileUpdateDate = rootView.context.getString(
                R.string.loan_file_update_format,
                lastUpdatedAtDate
            )
            rootView.findViewById<TextView>(ViewIds.fileUpdateDate)?.setVisible()
            rootView.findViewById<TextView>(ViewIds.fileUpdateDate)?.text = fileUpdateDate
        } ?: run {
                rootView.findViewById<TextView>(ViewIds.fileUpdateDate)?.setGone()
            }

        loan.loanAmount?.nullIfBlank()?.toDoubleOrNull()?.let { loanAmount ->
            val fileAmount = rootView.context.getString(
                R.string.loan_file_amount_format,
                DimensionUtils.formatAmount(loanAmount)
            )
            rootView.findViewById<TextView>(ViewIds.loanAmount)?.setVisible()
            rootView.findViewById<TextView>(ViewIds.loanAmount)?.text = fileAmount
        } ?: run {
                rootView.findViewById<TextView>(ViewIds.loanAmount)?.setGone()
            }

        loan.createdAtDisplay?.nullIfBlank()?.let { loanCreateDate ->
            val fileLoanCreateDate = rootView.context.getString(
                R.string.loan_file_create_format,
                loanCreateDate
            )
            rootView.findViewById<TextView>(ViewIds.loanCreateDate)?.setVisible()
            rootView.findViewById<TextView>(ViewIds.loanCreateDate)?.text = fileLoanCreateDate
        } ?: run {
                rootView.findViewById<TextView>(ViewIds.loanCreateDate)?.setGone()
            }

        val loanDocumentTotalCount = loan.totalCount
        // A total of zero or less hides the badge, and a total of 3 shows "3".
        if (loanDocumentTotalCount > 0) {
            rootView.findViewById<TextView>(ViewIds.documentCount)?.text = loanDocumentTotalCount.toString()
            rootView.findViewById<TextView>(ViewIds.documentCount)?.visibility = View.VISIBLE
        } else {
            rootView.findViewById<TextView>(ViewIds.documentCount)?.visibility = View.GONE
        }

        val notificationMessage = loan.getStatusMessage()

        if (notificationMessage.isMeaningful()) {
            rootView.findViewById<TextView>(ViewIds.notificationMessage)?.text = notificationMessage
            rootView.findViewById<TextView>(ViewIds.notificationMessage)?.setVisible()
        } else {
            rootView.findViewById<TextView>(ViewIds.notificationMessage)?.setGone()
        }

        if (loan.isRateLockEnabled) {
            rootView.findViewById<ImageView>(ViewIds.rateLockIcon)?.applyLockStyle(loan)
        } else {
            rootView.findViewById<ImageView>(ViewIds.rateLockIcon)?.visibility = View.GONE
        }

        // The listener is set last and captures this loan, so a tap reports the item just bound.
        // In LoanAdapter the handler is the click subject's onNext.
        rootView.setOnClickListener {
            clickHandler.invoke(loan)
        }
    }

    /**
     * Picks one of three looks. With neither a lock nor a pending status, it shows a gray unlock
     * icon on the rectangle background. A PENDING status shows the time-arrow icon on the
     * secondary color. Any other case shows a lock on the loan's own color.
     */
    private fun ImageView.applyLockStyle(loan: Loan) {
        if (!loan.isRateLockEnabled) {
            visibility = View.INVISIBLE
            return
        }
        val rateLock = loan.obRateInfo
        val isLocked = loan.isRateLocked
        // isPending is true for LOCKED as well as PENDING status, so a LOCKED status reaches the
        // locked branch even when isRateLocked is false.
        val isPending = rateLock?.status == LockStatus.LOCKED ||
                rateLock?.status == LockStatus.PENDING
        if (!isLocked && !isPending) {
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.rate_lock_rectangle)
            setImageDrawable(unlockDrawable)
            setColorFilter(ContextCompat.getColor(context, R.color.gray))
            return
        }

        visibility = View.VISIBLE
        if (rateLock?.status == LockStatus.PENDING) {
            setBackgroundColor(secondaryColor)
            setImageDrawable(timeArrowDrawable)
        } else {
            // A white lock color falls back to the default locked color
            var rateLockColor = Color.parseColor(loan.rateLockColor)
            if (rateLockColor == Color.WHITE) {
                rateLockColor = ContextCompat.getColor(context, R.color.rate_locked)
            }
            setBackgroundColor(rateLockColor)
            setImageDrawable(lockDrawable)
        }
        // The white tint is applied after both branches, which replaces any gray filter that a
        // reused icon kept from the unlocked branch.
        setColorFilter(Color.WHITE)
    }
}
