package com.ralmetia.learn.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.ralmetia.glossary.model.GlossaryItem
import com.ralmetia.loans.client.AppResources.R

/**
 * The glossary list: each term with its definition, filtered by the search text (terms whose title
 * or description contains it, ignoring case).
 */
class GlossaryAdapter(context: Context) : BaseAdapter(), Filterable {

    private val inflater = LayoutInflater.from(context)
    private var items: List<GlossaryItem> = emptyList()
    private var shown: List<GlossaryItem> = emptyList()

    /** Replaces the terms and shows those that match the current filter. */
    fun updateData(items: List<GlossaryItem>, filter: CharSequence) {
        this.items = items
        shown = matching(filter)
        notifyDataSetChanged()
    }

    private fun matching(filter: CharSequence): List<GlossaryItem> =
        if (filter.isBlank()) items
        else items.filter { it.title.contains(filter, ignoreCase = true) || it.description.contains(filter, ignoreCase = true) }

    override fun getCount(): Int = shown.size

    override fun getItem(position: Int): GlossaryItem = shown[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.glossary_row, parent, false)
        val item = getItem(position)
        view.findViewById<TextView>(R.id.glossary_title).text = item.title
        view.findViewById<TextView>(R.id.glossary_description).text = item.description
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val result = matching(constraint ?: "")
            return FilterResults().apply {
                values = result
                count = result.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            shown = results?.values as? List<GlossaryItem> ?: items
            notifyDataSetChanged()
        }
    }
}
