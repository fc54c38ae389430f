/*
 * Lists the loan's additional borrower pairs, one row per pair, each with a numbered title and up
 * to two contact lines. Each contact line that is shown forwards taps to the listener given at
 * construction, passing the tapped view and the row's adapter position. Row content comes from the
 * loan given at construction, while the row count comes from the list passed to setBorrowerPairs.
 * That method must run before the list first asks for its size.
 */
package com.ralmetia.loans.client.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.BorrowerPair
import com.ralmetia.loans.client.model.Loan

class BorrowerPairAdapter(context: Context, private val loan: Loan, val onClickListener: OnPairClickListener)
    : RecyclerView.Adapter<BorrowerPairAdapter.BorrowerPairViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * lateinit, so reading the count before setBorrowerPairs has run throws because the property
     * is still uninitialized.
     */
    private lateinit var borrowerPairs: List<BorrowerPair>

    inner class BorrowerPairViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        // Both handlers report the same position; only the view argument tells a primary tap from
        // a secondary one.
        private fun onPrimaryContactClick(adapter: BorrowerPairAdapter, holder: BorrowerPairViewHolder, view: View) {
            adapter.onClickListener.onPairClick(view, holder.bindingAdapterPosition)
        }
        private fun onSecondaryContactClick(adapter: BorrowerPairAdapter, holder: BorrowerPairViewHolder, view: View) {
            adapter.onClickListener.onPairClick(view, holder.bindingAdapterPosition)
        }

        fun bind(loan: Loan, position: Int) {
            // Looks up the pair in the loan's own list by position, so that list must line up with
            // the one passed to setBorrowerPairs.
            val borrowerPair = loan.borrowerPairs[position]

            // Titles are one-based, so the row at position 0 reads as pair number 1.
            view.findViewById<TextView>(ViewIds.additionalBorrowerPairTitle).text =
                view.resources.getString(R.string.loan_additional_borrower_pair_number, position + 1)

            // A missing primary contact hides its view, so recycled rows do not show stale names
            // here.
            if (borrowerPair.primaryContact != null) {
                val primaryContact = borrowerPair.primaryContact
                val primaryContactTextView = view.findViewById<TextView>(ViewIds.additionalBorrowerPrimaryContact)
                primaryContactTextView.text = view.resources.getString(R.string.loan_bottom_sheet_contact_person, primaryContact.name)
                primaryContactTextView.visibility = View.VISIBLE

                // The listener is replaced on every bind, and bindingAdapterPosition is read at
                // tap time, so a recycled row reports the pair it now shows.
                primaryContactTextView.setOnClickListener { v ->
                    this@BorrowerPairViewHolder.onPrimaryContactClick(this@BorrowerPairAdapter, this, v)
                }
            } else {
                view.findViewById<TextView>(ViewIds.additionalBorrowerPrimaryContact).visibility = View.GONE
            }
            // Likewise, a missing secondary contact hides its view, so recycled rows do not show
            // stale names here.
            if (borrowerPair.secondaryContact != null) {
                val secondaryContacts = borrowerPair.secondaryContact
                val secondaryContactsTextView = view.findViewById<TextView>(ViewIds.additionalBorrowerSecondaryContact)
                secondaryContactsTextView.text = view.resources.getString(R.string.loan_bottom_sheet_contact_person, secondaryContacts.name)
                secondaryContactsTextView.visibility = View.VISIBLE

                secondaryContactsTextView.setOnClickListener { v ->
                    this@BorrowerPairViewHolder.onSecondaryContactClick(this@BorrowerPairAdapter, this, v)
                }
            } else {
                view.findViewById<TextView>(ViewIds.additionalBorrowerSecondaryContact).visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BorrowerPairViewHolder {
        val itemView = inflater.inflate(R.layout.additional_borrowers_line, parent, false)
        return BorrowerPairViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BorrowerPairViewHolder, position: Int) {
        holder.bind(loan, position)
    }

    fun setBorrowerPairs(borrowerPairs: List<BorrowerPair>) {
        // Replaces the list wholesale and redraws every row, with no per-item change notices.
        this.borrowerPairs = borrowerPairs
        notifyDataSetChanged()
    }

    override fun getItemCount() = borrowerPairs.size

    /**
     * Implemented by the host screen to react to contact taps.
     */
    interface OnPairClickListener {
        fun onPairClick(view: View, position: Int)
    }

}
