/*
 * Matches typed text against folder names and suggestion values for an Android Filter. setDocs and
 * setRecommendations copy their input into internal lists. performFiltering runs on the Filter's
 * worker thread: it lower-cases the query, stores it in query for the match helpers, and returns
 * the matched names and recommendations as a Pair. publishResults then passes that Pair to the
 * Listener on the UI thread. An empty query returns every name plus the recommendations that do
 * not repeat a folder name; otherwise, in each list, prefix matches come before matches found
 * elsewhere in the text.
 */
package com.ralmetia.scanner.controllers

import android.util.Pair
import android.widget.Filter
import com.ralmetia.docs.Recommendation
import com.ralmetia.loans.client.model.LoanDocFolder as LoanDoc

class LoanDocFilter : Filter() {
    private val docs = ArrayList<LoanDoc>()
    private val recommendations = ArrayList<Recommendation>()
    fun getDocs() = docs
    fun getRecommendations() = recommendations
    /** The requested folders the suggestions are filtered from. */
    fun setFolders(folders: List<LoanDoc>?) = setDocs(folders)
    fun getFilteredFolders() = getDocs()
    fun getFilteredRecommendations() = getRecommendations()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setDocs(docs: List<LoanDoc>?) {
        this.docs.clear()
        docs?.forEach { getDocs().add(it) }
    }

    fun setRecommendations(recommendations: List<Recommendation>?) {
        this.recommendations.clear()
        // Only entries whose hasValue() is true are kept, and the value!! calls in this class
        // depend on that.
        recommendations?.forEach { if (it.hasValue()) this.recommendations.add(it) }
    }

    private var listener: Listener? = null
    private var query: String? = null

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // A null constraint becomes empty, and lower-casing it here lets the helpers compare it
        // directly with lower-cased text.
        query = (constraint?.toString()?.toLowerCase() ?: "")
        val results = FilterResults()
        val names = ArrayList<String>(docs.size).apply { docs.forEach { add(it.name) } }
        if (query?.isEmpty() == true) {
            val docsKeys = HashSet<String>(names.size).apply { names.forEach { add(it.toLowerCase()) } }
            // The comparison ignores case, so a folder named "Tax" hides a recommendation whose
            // value is "tax".
            val recs = if (docsKeys.isEmpty()) recommendations else recommendations.filterNot { docsKeys.contains(it.value!!.toLowerCase()) }
            results.values = Pair(names, recs)
            results.count = names.size + recs.size
        } else {
            // Names are matched first so that the matched list can be used to remove
            // recommendations that repeat a folder name.
            val matchedDocs = matchNames(names)
            val matchedRecs = matchRecommendations(recommendations, matchedDocs)
            results.values = Pair(matchedDocs, matchedRecs)
            results.count = matchedDocs.size + matchedRecs.size
        }
        return results

    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        results.values?.let {
            if (it is Pair<*, *>) {
                listener?.onFiltered(it.first as List<LoanDoc>, it.second as List<Recommendation>)
            }
        }
    }

    /**
     * Keeps the input order within each group; for example, query "in" on ["Savings","Income"]
     * returns ["Income","Savings"], because "income" starts with the query and "savings" only
     * contains it.
     */
    private fun matchNames(names: List<String>): List<String> {
        val matchStart = ArrayList<String>(names.size)
        val matchAny = ArrayList<String>(names.size)
        for (s in names) {
            val lowercase = s.toLowerCase()
            query?.let {
                when {
                    lowercase.startsWith(it) -> matchStart.add(s)
                    lowercase.contains(it) -> matchAny.add(s)
                    else -> {}
                }
            } ?: continue
        }
        matchStart.addAll(matchAny)
        return matchStart
    }

    private fun matchRecommendations(recommendations: List<Recommendation>, ignore: List<String>): List<Recommendation> {
        val matchStart = ArrayList<Recommendation>(recommendations.size)
        val matchAny = ArrayList<Recommendation>(recommendations.size)
        for (rec in recommendations) {
            val value = rec.value
            if (value == null || value.isEmpty()) continue
            val lowercase = value.toLowerCase()
            query?.let {
                when {
                    lowercase.startsWith(it) -> matchStart.add(rec)
                    lowercase.contains(it) -> matchAny.add(rec)
                    // Tags are checked only for queries of two or more characters, and they are
                    // not lower-cased; a tag matches when it contains the query or the query
                    // contains it, so "paystub" matches the tag "pay".
                    it.length > 1 -> {
                        // The value itself did not match, so check each tag individually
                        for (tag in rec.tags) {
                            if (it.contains(tag) || tag.contains(it)) {
                                matchAny.add(rec)
                                break
                            }
                        }
                    }
                    else -> {}
                }
            } ?: continue
        }
        val ignoreHash = HashSet<String>(ignore.size)
        ignore.forEach { ignoreHash.add(it.toLowerCase()) }
        // The result lists prefix matches first, then drops any value that equals a matched folder
        // name, ignoring case.
        return listOf(matchStart, matchAny).flatten().filterNot { ignoreHash.contains(it.value!!.toLowerCase()) }
    }

    fun interface Listener {
        fun onFiltered(docs: List<LoanDoc>, recommendations: List<Recommendation>)
    }
}

/** The name suggestions adapter's filter. */
typealias NameSuggestionsFilter = LoanDocFilter
