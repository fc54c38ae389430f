/*
 * Shows a list of loan detail items, one row per item, each bound by LoanDetailViewHolder. The
 * screen replaces the whole list through replaceItems and reads it back through currentItems.
 */
package com.ralmetia.loans.client.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDetailItem
import java.util.ArrayList

class LoanDetailAdapter(
    private val context: Context): RecyclerView.Adapter<LoanDetailViewHolder>() {
    private val inflater:LayoutInflater = LayoutInflater.from(context)
    /**
     * The list is replaced as a whole and never changed in place here.
     */
    var items: List<LoanDetailItem> = ArrayList()

    /** The names the loan details screen replaces and reads the rows by. */
    @JvmName("replaceItems")
    fun setItems(newItems: List<LoanDetailItem>) { items = newItems }
    /**
     * Both accessors are renamed for JVM callers to replaceItems and currentItems.
     */
    @JvmName("currentItems")
    fun getItems(): List<LoanDetailItem> = items
    override fun onBindViewHolder(holder: LoanDetailViewHolder, position: Int) {
        // position must be within items, since a direct index outside it throws.
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanDetailViewHolder {
        val v = inflater.inflate(R.layout.new_loan_detail_item, parent, false)
        return LoanDetailViewHolder(this.context, v)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
