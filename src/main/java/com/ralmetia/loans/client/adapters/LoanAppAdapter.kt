package com.ralmetia.loans.client.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanApp

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Presents a list of loan apps to the user. Clicked loan apps are published
 * on the click stream.
 */
class LoanAppAdapter(context: Context) : RecyclerView.Adapter<LoanAppViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var loanApps = emptyList<LoanApp>()
    private val clickSubject = PublishSubject.create<LoanApp>()
    /**
     * Callers get the subject's stream view, so only this adapter can push items.
     */
    fun getClickStream(): Observable<LoanApp> = clickSubject.hide()

    /** The name the loan list tab subscribes by. */
    @get:JvmName("clickStreamView")
    val clickStream: Observable<LoanApp>
        get() = getClickStream()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanAppViewHolder {
        val itemView = inflater.inflate(R.layout.loan_app_line, parent, false)
        // Pass along the entire loan app to be picked up by whoever is listening
        // at this point.
        val holder = LoanAppViewHolder(itemView) { loanApp: LoanApp ->
            clickSubject.onNext(loanApp)
        }
        return holder
    }

    override fun onBindViewHolder(holder: LoanAppViewHolder, position: Int) {
        holder.bind(loanApps[position])
    }

    fun setLoanApps(loanApps: List<LoanApp>?) {
        // A null list is treated as empty so getItemCount never sees null.
        val apps = loanApps ?: emptyList()
        this.loanApps = apps
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return loanApps.size
    }
}
