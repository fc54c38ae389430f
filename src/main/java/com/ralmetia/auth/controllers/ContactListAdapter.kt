/*
 * Shows Expert rows in a RecyclerView, lets a text filter narrow them, and exposes row clicks as
 * an Rx stream. The full list lives in experts and the visible one in filteredExperts. Binding and
 * item counts read only filteredExperts. updateExperts and resetFilter make the visible list the
 * full one again. Android's Filter calls performFiltering off the main thread and then
 * publishResults, which swaps in the visible list and redraws.
 */
package com.ralmetia.auth.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.auth.models.Expert
import com.ralmetia.contact.share.LetterTileProvider
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ContactListAdapter(
    context: Context,
    private val picassoUtils: ImageLoader
) : RecyclerView.Adapter<ContactViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val tileProvider = LetterTileProvider(context)
    private val tileSize = context.resources.getDimensionPixelSize(R.dimen.letter_tile_size)

    private var experts: List<Expert> = emptyList()
    private var filteredExperts: List<Expert> = emptyList()
    private val onClickSubject = PublishSubject.create<Expert>()

    val filter = object: Filter() {
        override fun performFiltering(cs: CharSequence): FilterResults {
            // Lowercases the query and trims characters at or below a space, so "  Ann " becomes
            // "ann".
            val query = cs
                .toString()
                .toLowerCase()
                .trim { it <= ' ' }
            // Terms are not lowercased here, so "ann" matches "joanne" but not "Joanne". An empty
            // query matches every expert that has at least one term.
            return experts
                .filter { it.searchTerms.any { it.contains(query) } }
                .let {
                    FilterResults().apply {
                        values = it
                        count = it.size
                    }
                }
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Null values become an empty list, and any entry that is not an Expert is dropped.
            filteredExperts = (filterResults.values as? Collection<*>)
                .orEmpty()
                .mapNotNull { it as? Expert }
            notifyDataSetChanged()
        }
    }

    /**
     * hide() keeps callers from casting back to the subject and emitting clicks themselves.
     */
    val clickEvents: Observable<Expert>
        get() = onClickSubject.hide()

    fun resetFilter() {
        filteredExperts = experts
        notifyDataSetChanged()
    }

    fun updateExperts(newExperts: List<Expert>) {
        experts = newExperts
        filteredExperts = newExperts
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        // The position indexes filteredExperts, which is why getItemCount must report that same
        // list's size.
        holder.bind(filteredExperts[position]) { onClickSubject.onNext(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = inflater.inflate(R.layout.contact_line, parent, false)
        return ContactViewHolder(
            view, tileProvider, tileSize, picassoUtils
        )
    }

    override fun getItemCount(): Int {
        return filteredExperts.size
    }
}
