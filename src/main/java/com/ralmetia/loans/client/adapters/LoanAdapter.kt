/*
 * Shows paged Loan items in a RecyclerView list and turns row taps into a stream. Each view holder
 * it creates gets a callback that pushes the tapped loan into one shared PublishSubject, and
 * callers read that subject through observeClicks or clickStream. The diff callback treats two
 * loans as the same row when their ids match, and it redraws the row when they are not equal.
 */
package com.ralmetia.loans.client.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.Loan
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class LoanAdapter :
    PagingDataAdapter<Loan, LoanViewHolder>(diffCallback) {
    private val clickSubject = PublishSubject.create<Loan>()

    fun observeClicks(): Observable<Loan> = clickSubject.hide()

    /** The name the loan list tab subscribes by. */
    val clickStream: Observable<Loan>
        get() = observeClicks()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.loan_line, parent, false)

        return LoanViewHolder(itemView, clickSubject::onNext)
    }

    override fun onBindViewHolder(holder: LoanViewHolder, position: Int) {
        // getItem can return null for a placeholder that has not loaded yet, so binding is skipped
        // until its data arrives.
        val userDevice = getItem(position) ?: return
        holder.bind(userDevice)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Loan>() {
            override fun areItemsTheSame(
                oldItem: Loan,
                newItem: Loan
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: Loan,
                newItem: Loan
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
