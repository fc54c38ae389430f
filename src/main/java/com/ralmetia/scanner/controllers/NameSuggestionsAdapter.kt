/*
 * Feeds an ExpandableListView with up to two groups of name suggestions: folders first, then
 * recommendations, each group present only while its list is non-empty. The adapter does no
 * filtering itself. NameSuggestionsFilter gets its source lists through filterFolders and
 * filterRecommendations and reports results through the listener set in init, which replaces both
 * lists and redraws. Every call recomputes group positions, labels and children from the two
 * current lists.
 */
package com.ralmetia.scanner.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.Filterable
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.docs.Recommendation
import com.ralmetia.loans.client.model.LoanDocFolder as LoanDoc
import com.ralmetia.app.di.feature.CustomSettingsRepository

class NameSuggestionsAdapter(
  context: Context,
  cRes: CustomSettingsRepository
) : BaseExpandableListAdapter(), Filterable {

  private val folders = ArrayList<LoanDoc>()
  private val recommendations = ArrayList<Recommendation>()
  private val inflater: LayoutInflater = LayoutInflater.from(context)
  private val filter = NameSuggestionsFilter()
  /**
   * The header text is read once, at construction, so a later change to that setting does not
   * reach an adapter that already exists.
   */
  private val requestedDocsHeader: String = cRes.getCustomString("requested_docs_term") + ":"
  private val otherSuggestionsLabel: String
  private val suggestionsLabel: String

  init {
    // Both lists are replaced in the same callback before notifyDataSetChanged, so the redraw
    // reflects a single filter result.
    filter.setListener(object : LoanDocFilter.Listener {
      override fun onFiltered(
        folders: List<LoanDoc>,
        recommendations: List<Recommendation>
      ) {
        this@NameSuggestionsAdapter.folders.clear()
        this@NameSuggestionsAdapter.folders.addAll(folders)
        this@NameSuggestionsAdapter.recommendations.clear()
        this@NameSuggestionsAdapter.recommendations.addAll(recommendations)
        notifyDataSetChanged()
      }
    })
    otherSuggestionsLabel = context.getString(com.ralmetia.loans.client.AppResources.R.string.other_name_suggestions)
    suggestionsLabel = context.getString(com.ralmetia.loans.client.AppResources.R.string.name_suggestions)
  }

  /**
   * Builds a new section list on every call, in the order getGroup uses for labels; when there are
   * no folders, recommendations become section 0.
   */
  private fun buildSections(): List<List<*>> {
    val result = ArrayList<List<*>>()
    if (hasFolders()) {
      result.add(folders)
    }
    if (hasRecommendations()) {
      result.add(recommendations)
    }
    return result
  }

  private fun getSection(index: Int): List<*> {
    return buildSections()[index]
  }

  private fun hasFolders(): Boolean {
    return !folders.isEmpty()
  }

  private fun hasRecommendations(): Boolean {
    return !recommendations.isEmpty()
  }

  fun resetFilter() {
    filter.filter("")
  }

  override fun getFilter(): NameSuggestionsFilter {
    return filter
  }

  /**
   * Stores the new source list in the filter and reruns it with a null constraint; the adapter's
   * own lists change only when the filter's listener fires.
   */
  fun filterFolders(folders: List<LoanDoc>): NameSuggestionsFilter {
    filter.setFolders(folders)
    filter.filter(null)
    return filter
  }

  fun filterRecommendations(recs: List<Recommendation>): NameSuggestionsFilter {
    filter.setRecommendations(recs)
    filter.filter(null)
    return filter
  }

  val filteredFolders: java.util.ArrayList<com.ralmetia.loans.client.model.LoanDocFolder>
    get() = filter.getFilteredFolders()

  val filteredRecommendations: java.util.ArrayList<com.ralmetia.docs.Recommendation>
    get() = filter.getFilteredRecommendations()

  override fun getChild(groupPosition: Int, childPosition: Int): Any {
    return getSection(groupPosition)[childPosition]!!
  }

  override fun getChildId(groupPosition: Int, childPosition: Int): Long {
    // The id is the hash of the group label joined with the child's text, so two children with
    // equal text in the same group share an id, even though hasStableIds returns true.
    return ("" + getGroup(groupPosition) + getChild(groupPosition, childPosition)).hashCode()
        .toLong()
  }

  override fun getChildView(
    groupPosition: Int,
    childPosition: Int,
    isLastChild: Boolean,
    convertView: View?,
    parent: ViewGroup
  ): View {
    var convertView = convertView
    if (convertView == null) {
      convertView = inflater.inflate(com.ralmetia.loans.client.AppResources.R.layout.expandable_list_item, parent, false) as View
    }
    val item = getChild(groupPosition, childPosition)
    (convertView.findViewById<View>(ViewIds.listItemText) as TextView).text = item.toString()
    return convertView
  }

  override fun getChildrenCount(groupPosition: Int): Int {
    return getSection(groupPosition).size
  }

  override fun getGroup(groupPosition: Int): Any {
    return if (!hasFolders()) {
      suggestionsLabel
    } else {
      // Both lists present: position 0 gets the requested-docs header and position 1 the
      // other-suggestions label. Only recommendations: one group labelled suggestionsLabel. Only
      // folders: one group with the requested-docs header.
      if (groupPosition == 0) requestedDocsHeader else otherSuggestionsLabel
    }
  }

  override fun getGroupCount(): Int {
    var count = 0
    if (hasFolders()) count++
    if (hasRecommendations()) count++
    return count
  }

  override fun getGroupId(groupPosition: Int): Long {
    val item = getGroup(groupPosition)
    return item.toString().hashCode().toLong()
  }

  override fun getGroupView(
    groupPosition: Int,
    isExpanded: Boolean,
    convertView: View?,
    parent: ViewGroup
  ): View {
    var convertView = convertView
    if (convertView == null) {
      convertView = inflater.inflate(com.ralmetia.loans.client.AppResources.R.layout.expandable_group_header, parent, false) as View
    }
    // Each group is expanded whenever it is drawn, so groups cannot stay collapsed; the parent
    // must be an ExpandableListView or the cast throws ClassCastException.
    val item = getGroup(groupPosition)
    (convertView.findViewById<View>(ViewIds.groupHeaderText) as TextView).text = item.toString()
    (parent as ExpandableListView).expandGroup(groupPosition)
    return convertView
  }

  override fun hasStableIds(): Boolean {
    return true
  }

  override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
    return true
  }
}
