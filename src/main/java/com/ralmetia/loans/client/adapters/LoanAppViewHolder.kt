/*
 * Binds one loan app row with the borrower name, the status text and an optional active phase
 * number, and hands the row's loan app to the adapter's handler on tap.
 */
package com.ralmetia.loans.client.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.ui.util.resolveStringFromView

class LoanAppViewHolder(
    v: View,
    private val clickHandler: (LoanApp) -> Unit
) : RecyclerView.ViewHolder(v) {

    fun bind(loanApp: LoanApp) {
        val borrowerName2 = itemView.findViewById<TextView>(ViewIds.loanAppBorrowerName)
        val statusWithElapsedTime = itemView.findViewById<TextView>(ViewIds.loanAppStatus)
        val resolvedBorrowerName2 = loanApp.borrowerName.resolveStringFromView(itemView)
        val activePhaseIndex = itemView.findViewById<TextView>(ViewIds.loanAppActivePhaseIndex)
        // Safe calls skip any of these views that the layout does not contain.
        borrowerName2?.text = resolvedBorrowerName2
        statusWithElapsedTime?.text = loanApp.statusWithDate
        // Show the active phase index marker only when there is an active phase.
        if (loanApp.activePhaseIndex > 0) {
            activePhaseIndex?.text = loanApp.activePhaseIndex.toString()
            activePhaseIndex?.visibility = View.VISIBLE
        } else {
            // An index of zero or less hides the marker with GONE, so the space collapses and a
            // recycled row drops its old number; an index of 3 would show the text 3.
            activePhaseIndex?.visibility = View.GONE

        }
        // Set on every bind so a recycled holder reports the loan app it now shows.
        itemView.setOnClickListener { clickHandler.invoke(loanApp) }
    }
}
