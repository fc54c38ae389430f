/*
 * Lists account transactions in a fragment, one row each. newInstance stores the list, which may
 * be null, onCreateView inflates fragment_voa_transactions, and onViewCreated inflates a
 * key_value_horizontal row per transaction into the transactionsContainer LinearLayout, in list
 * order. Each row shows the description as key, the date as a visible subtitle and the formatted
 * amount as value.
 */
package com.ralmetia.loans.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.VoaAccountTransaction
import com.ralmetia.ui.util.format

class VoaTransactionsFragment : Fragment() {
    /**
     * Nullable: a null list from newInstance adds no rows, the same as the empty default.
     */
    private var transactions: List<VoaAccountTransaction>? = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        GlobalApplication.appComponent.inject(this)
        return inflater.inflate(R.layout.fragment_voa_transactions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        transactions?.forEach { transaction ->
            createTransactionRow(transaction)
        }
    }

    private fun createTransactionRow(transaction: VoaAccountTransaction) {
        val layout = View.inflate(activity, R.layout.key_value_horizontal, null)
        layout.findViewById<TextView>(ViewIds.keyText).text = transaction.description
        // The account details fragment uses the same row layout without touching subtitleText.
        // Here it is made visible and given the date for every transaction.
        layout.findViewById<TextView>(ViewIds.subtitleText).visibility = View.VISIBLE
        layout.findViewById<TextView>(ViewIds.subtitleText).text = transaction.date
        // The format() extension from the ui util package turns the amount into its display text.
        layout.findViewById<TextView>(ViewIds.valueText).text = transaction.amount.format()
        (view?.findViewById<View>(ViewIds.transactionsContainer) as LinearLayout).addView(layout)
    }

    companion object {
        fun newInstance(transactions: List<VoaAccountTransaction>?) = VoaTransactionsFragment().apply {
            this.transactions = transactions
        }
    }
}
