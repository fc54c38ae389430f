/*
 * Builds a drawer of loan-list filters for one LoanListSection and stores each choice the user
 * makes in LoanFiltersRepo. loadFilters fetches the filter definitions from the repo.
 * renderFilters then rebuilds the container in a fixed order: the ordering section, the sorting
 * sections, then the filter sections. Every checkbox or radio click goes through setFilter or
 * removeFilter; these write to the repo and, when the repo hands back a map, refresh the apply
 * button and the count listener. Opening the drawer re-checks the apply button, and closing it
 * logs the current selections.
 */
package com.ralmetia.loans.client.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.CustomLoanFiltersResponse
import com.ralmetia.loans.client.model.FilterSection
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.LoanFiltersRepo
import com.ralmetia.ui.util.FilterUtils
import com.ralmetia.ui.util.LayoutInflaterUtil
import com.ralmetia.ui.util.showError
import javax.inject.Inject

/**
 * Acts as its own DrawerListener, so the drawer callbacks at the bottom of the class react to open
 * and close events without any separate listener object.
 */
class SNFilterDrawer :
    SNDrawerLayout,
    DrawerLayout.DrawerListener {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Injection and listener registration are skipped in the layout editor's preview. In that
        // mode loanFiltersRepo stays uninitialised, so any call that reads it would throw
        // UninitializedPropertyAccessException.
        if (!isInEditMode) {
            GlobalApplication.appComponent.inject(this)
            addDrawerListener(this)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context,
        attrs,
        defStyle) {
        // Same edit-mode guard as the two-argument constructor; both constructors must keep doing
        // the same setup.
        if (!isInEditMode) {
            GlobalApplication.appComponent.inject(this)
            addDrawerListener(this)
        }
    }

    /**
     * Receives the active-filter count computed by notifyCountListener. When it is null, no count
     * is computed at all.
     */
    var countListener: ((Int) -> Unit)? = null
    @Inject
    lateinit var loanFiltersRepo: LoanFiltersRepo

    /**
     * Holds the source of the most recent render, and is the default argument of currentFilters()
     * used by the drawer callbacks.
     */
    private var currentSource: LoanListSection = LoanListSection.LOANS

    /**
     * Reset to true at the start of each render. addFilterSections clears it on the first
     * non-empty filter section, so only that section shows the apply button.
     */
    private var firstSection: Boolean = true

    /**
     * Points at the apply button of the first rendered filter section. It stays null until a
     * render reaches a non-empty filter section, and while it is null updateApplyButton does
     * nothing.
     */
    private var applyButton: Button? = null

    companion object {
        /**
         * Its key and sort type match the key and the "Descending" value that addOrderingSection
         * uses. It is handed to FilterUtils.findFilter as the third argument when looking up the
         * ordering filter.
         */
        private val sortingFilter = LoanFilter.SortingFilter(
            "ASCENDING_DESCENDING",
            "Sorting",
            "ASCENDING_DESCENDING",
            "Descending"
        )

        /**
         * A milestone checkbox's click, as FilterCheckBoxListener hands it on: the milestone is
         * added to or dropped from the selection, and an empty selection removes the filter.
         */
        @JvmStatic
        fun handleMilestoneClick(checkBox: CheckBox, filterMap: MutableMap<String, Boolean>, filterKey: String,
                                 drawer: SNFilterDrawer, state: LoanListSection,
                                 option: LoanFilter.MilestoneLoanFilter, view: View) {
            // Unchecking removes the key rather than storing false, so the map holds only selected
            // entries and its emptiness means nothing is selected.
            if (checkBox.isChecked) filterMap[filterKey] = true else filterMap.remove(filterKey)
            if (filterMap.isNotEmpty()) {
                drawer.setFilter(state, option.getKeyValue(), option.withMilestonesSelected(filterMap))
            } else {
                drawer.removeFilter(state, option.getKeyValue())
            }
        }

        /** A folder checkbox's click, as FilterToggleListener hands it on; same rules as milestones. */
        @JvmStatic
        fun handleFolderClick(checkBox: CheckBox, filterMap: MutableMap<String, Boolean>, filterKey: String,
                              drawer: SNFilterDrawer, state: LoanListSection,
                              option: LoanFilter.FolderLoanFilter, view: View) {
            // As with milestones, only checked folders stay in the map, so an empty map leads to
            // removeFilter rather than storing an empty selection.
            if (checkBox.isChecked) filterMap[filterKey] = true else filterMap.remove(filterKey)
            if (filterMap.isNotEmpty()) {
                drawer.setFilter(state, option.getKeyValue(), option.withFoldersSelected(filterMap))
            } else {
                drawer.removeFilter(state, option.getKeyValue())
            }
        }
    }

    /**
     * Sends one "LOAN_FILTER_select" event per Bool, Milestone or Sorting entry in the map.
     * Entries of any other filter type are not logged.
     */
    private fun logFilterSelections(map: Map<String, LoanFilter>) {
        for (entry in map) {
            when (entry.value.getFilterType()) {
                "Bool" -> {
                    val bundle = Bundle()
                    // The cast relies on "Bool" entries being BoolLoanFilter instances. Any other
                    // class reporting that type would throw ClassCastException here.
                    val loanFilter = entry.value as LoanFilter.BoolLoanFilter
                    if (loanFilter.isTrueChecked()) {
                        bundle.putString("loan_filter_key",
                            "${entry.key}:TRUE")
                    } else {
                        bundle.putString("loan_filter_key",
                            "${entry.key}:FALSE")
                    }
                    logUtils.logEvent("LOAN_FILTER_select", bundle)
                }
                "Milestone" -> {
                    val bundle = Bundle()
                    val loanFilter = entry.value as LoanFilter.MilestoneLoanFilter
                    // Every selected milestone is written under the same bundle key, so only the
                    // last one in iteration order stays. For example, with {A:true, B:true}, the
                    // bundle ends with loan_filter_value = B.
                    for (filter in loanFilter.getMilestonesSelected()) {
                        if (filter.value) {
                            bundle.putString("loan_filter_value", filter.key)
                        }
                    }
                    bundle.putString("loan_filter_key", entry.key)
                    logUtils.logEvent("LOAN_FILTER_select", bundle)
                }
                "Sorting" -> {
                    val bundle = Bundle()
                    bundle.putString("loan_filter_value", entry.value.getKeyValue())
                    bundle.putString("loan_filter_key", entry.key)
                    logUtils.logEvent("LOAN_FILTER_select", bundle)
                }
            }
        }
    }

    /**
     * Re-renders from fresh definitions for the given source; it is the same call as loadFilters.
     */
    fun reload(currentFilterSource: LoanListSection) {
        loadFilters(currentFilterSource)
    }

    fun scrollToTop() {
        // Opens the drawer whose view is filterScrollView; nothing here changes the scroll
        // position.
        openDrawer(findViewById<ScrollView>(ViewIds.filterScrollView))
    }

    /** Opens the filter drawer (the name LoanListActivity calls it by). */
    fun showFilters() = scrollToTop()

    /**
     * On success the returned map is rendered, then passed to the apply button and the count
     * listener. On error the message is shown only when the view's context is a BaseActivity;
     * otherwise the error is dropped.
     */
    fun loadFilters(currentFilterSource: LoanListSection) {
        loanFiltersRepo.getFilterDefinitions2().subscribe({
            val map = renderFilters(currentFilterSource, it)
            updateApplyButton(map)
            notifyCountListener(map)
        }) {
            if (this.context is BaseActivity) {
                (this.context as BaseActivity)
                    .showError(logUtils, it)
            }
        }
    }

    /**
     * Re-renders only when the repo's clearFilters returns non-null for this source. With a null
     * result the drawer is left as it is.
     */
    private fun reloadIfPresent(currentFilterSource: LoanListSection) {
        if (loanFiltersRepo.clearFilters(currentFilterSource) != null) {
            loadFilters(currentFilterSource)
        }
    }

    /**
     * The repo returns the updated map or null. Only a non-null map refreshes the apply button and
     * the count, so a null result leaves both untouched.
     */
    private fun removeFilter(currentFilterSource: LoanListSection, key: String) {
        loanFiltersRepo.removeFilter(currentFilterSource, key)?.let {
            updateApplyButton(it)
            notifyCountListener(it)
        }
    }

    /**
     * Same contract as removeFilter: the repo stores the filter under the key and returns the map,
     * and only a non-null result refreshes the UI state.
     */
    private fun setFilter(
        currentFilterSource: LoanListSection,
        key: String, filter: LoanFilter
    ) {
        loanFiltersRepo.addFilter(currentFilterSource, key, filter)?.let {
            updateApplyButton(it)
            notifyCountListener(it)
        }
    }

    /**
     * The button is enabled when any BoolLoanFilter is present, or when a MilestoneLoanFilter has
     * at least one true entry. Sorting and folder entries never enable it. For example, a map
     * holding only the ordering filter and a folder selection leaves it disabled.
     */
    private fun updateApplyButton(map: Map<String, LoanFilter>) {
        applyButton?.let {
            var checked = false
            for (entry in map.values) {
                if (entry is LoanFilter.BoolLoanFilter) {
                    checked = true
                    break
                } else if (entry is LoanFilter.MilestoneLoanFilter) {
                    if (entry.getMilestonesSelected().values.any { selected -> selected }) {
                        checked = true
                        break
                    }
                }
            }
            it.isEnabled = checked
        }
    }

    /**
     * The order below matters. firstSection must be reset before addFilterSections runs, and the
     * container must be emptied so a re-render does not stack sections. The returned map is the
     * one read before the ordering and sorting sections write their defaults through setFilter.
     */
    private fun renderFilters(
        currentFilterSource: LoanListSection,
        filterDefinitions: CustomLoanFiltersResponse
    ): Map<String, LoanFilter> {
        currentSource = currentFilterSource
        firstSection = true
        //what filters do we have?
        val allFilters = filterDefinitions.filtersFor(currentFilterSource)
        //see if we already have some active filters for
        //this filter source
        val currentFilters = loanFiltersRepo.getLiveData(currentFilterSource)?.value ?: mapOf()
        //clear all of the layout
        findViewById<LinearLayout>(ViewIds.filtersContainer)
            .removeAllViews()
        //ordering and sorting
        addOrderingSection(currentFilterSource, currentFilters)
        // Sorting sections come before filter sections, but they never touch firstSection. The
        // apply button therefore always lands on the first non-empty filter section.
        addSortingSections(allFilters?.getSortingOptions(), currentFilters, currentFilterSource)
        // A null list (no definitions for this source) adds nothing. Empty sections are skipped
        // inside.
        addFilterSections(allFilters?.getFilteringOptions(), currentFilters, currentFilterSource)
        // The caller uses this pre-render snapshot for the apply button and the count.
        return currentFilters
    }

    /**
     * Adds the fixed ascending/descending section. Unlike the other sections, it does not come
     * from the definitions.
     */
    private fun addOrderingSection(
        currentFilterSource: LoanListSection,
        currentFilters: Map<String, LoanFilter>
    ) {
        // The lookup result is cast to SortingFilter, so a stored ASCENDING_DESCENDING entry of
        // another class would throw here.
        val filterSectionLayout = LayoutInflaterUtil.inflate(this,
            R.layout.filter_drawer_section)
        val sortingFilter =
            FilterUtils.findFilter(currentFilters,
                "ASCENDING_DESCENDING",
                Companion.sortingFilter) as LoanFilter.SortingFilter

        //set the section title
        filterSectionLayout.findViewById<TextView>(ViewIds.sectionTitle)
            .setText(R.string.loan_filters_ordering_options)
        // The two radios are built separately from the group. Each click stores a copy of the
        // found filter with its sort type replaced, under the fixed key.
        val segmentedHeader =
            LayoutInflaterUtil.inflate(this, R.layout.filter_drawer_segmented_item)
        val ascendingButton = createRadioButton(context.getString(R.string.ascending))
        ascendingButton.setOnClickListener {
            setFilter(currentFilterSource, "ASCENDING_DESCENDING",
                sortingFilter.withSortType("Ascending"))
        }
        val descendingButton = createRadioButton(context.getString(R.string.descending))
        descendingButton.setOnClickListener {
            setFilter(currentFilterSource, "ASCENDING_DESCENDING",
                sortingFilter.withSortType("Descending"))
        }
        segmentedHeader.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).addView(ascendingButton)
        segmentedHeader.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).addView(descendingButton)

        filterSectionLayout.findViewById<LinearLayout>(ViewIds.sectionContent).addView(segmentedHeader)
        // Only this section shows the header button, and it closes the drawer.
        filterSectionLayout.findViewById<ImageButton>(ViewIds.sectionHeaderButton).visibility = View.VISIBLE
        filterSectionLayout.findViewById<ImageButton>(ViewIds.sectionHeaderButton).setOnClickListener {
            closeDrawer(findViewById<ScrollView>(ViewIds.filterScrollView))
        }
        // The background is refreshed after both radios are in the group.
        segmentedHeader.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).updateBackground()
        filterSectionLayout.invalidate()
        //add the section to the drawer
        findViewById<LinearLayout>(ViewIds.filtersContainer).addView(filterSectionLayout)

        //initialize to selection if one is present already
        if (sortingFilter.getSortType() == "Ascending") {
            ascendingButton.isChecked = true
        } else {
            descendingButton.isChecked = true
        }
        //set our ordering filter
        setFilter(currentFilterSource,
            "ASCENDING_DESCENDING",
            sortingFilter)
    }

    /**
     * Builds one section per non-empty FilterSection. Each section holds checkbox rows for
     * "Milestone", "Loan Folder" and "Bool" filters; other filter types add nothing to the
     * section.
     */
    private fun addFilterSections(
        filters: List<FilterSection>?,
        currentFilters: Map<String, LoanFilter>,
        currentFilterSource: LoanListSection
    ) {

        //if none, get out of here
        if (filters != null) {
            //create a new layout for each section
            for (section in filters) {
                //skip empty sections
                if (section.filters.isEmpty()) continue
                val filterSectionLayout = LayoutInflaterUtil.inflate(this,
                    R.layout.filter_drawer_section)

                // if its the first filter we're adding, show the apply button
                // and only show it on the first one
                if (firstSection) {
                    // Cleared at once so later sections in this render skip the apply-button
                    // setup.
                    firstSection = false
                    applyButton = filterSectionLayout.findViewById(ViewIds.sectionApplyButton)
                    applyButton?.visibility = View.VISIBLE
                    // Applying calls reloadIfPresent for the source captured at render time, then
                    // disables the button. A later selection change re-enables it through
                    // updateApplyButton.
                    applyButton?.setOnClickListener {
                        reloadIfPresent(currentFilterSource)
                        applyButton?.isEnabled = false
                    }
                    // The button starts in the state of the snapshot taken when the render began.
                    updateApplyButton(currentFilters)
                }
                //set the section title
                filterSectionLayout.findViewById<TextView>(ViewIds.sectionTitle).text = section.sectionTitle
                //add the filters for this section
                val filterLayout = filterSectionLayout.findViewById<LinearLayout>(ViewIds.sectionContent)
                for (filter in section.filters) {
                    when (filter.getFilterType()) {
                        "Milestone" -> {
                            // The definition itself is passed as the lookup's third argument, and
                            // the result is cast to MilestoneLoanFilter.
                            val currentFilter = FilterUtils.findFilter(currentFilters,
                                filter.getKeyValue(),
                                filter) as LoanFilter.MilestoneLoanFilter
                            // One mutable copy is shared by all checkboxes of this filter through
                            // their closures. Each click therefore sees the selections made by
                            // earlier clicks, while the stored currentFilter itself is never
                            // changed.
                            val selectedMilestoneMap =
                                currentFilter.getMilestonesSelected().toMutableMap()
                            for (mString in currentFilter.getMilestones()) {
                                val itemLayout =
                                    LayoutInflaterUtil.inflate(this,
                                        R.layout.filter_drawer_boolean_item)
                                val checkBox =
                                    itemLayout.findViewById<CheckBox>(ViewIds.itemCheckBox)
                                // The listener is attached before the initial state is set.
                                // Setting isChecked afterwards does not call OnClickListener, so
                                // rendering stores nothing for milestones.
                                checkBox.setOnClickListener {
                                    if (checkBox.isChecked) {
                                        selectedMilestoneMap[mString] = true
                                    } else {
                                        selectedMilestoneMap.remove(mString)
                                    }
                                    // With two milestones selected, unchecking one leaves one
                                    // entry and stores the filter with that single selection.
                                    // Unchecking the last one empties the map and removes the
                                    // filter.
                                    if (selectedMilestoneMap.isNotEmpty()) {
                                        setFilter(
                                            currentFilterSource,
                                            currentFilter.getKeyValue(),
                                            currentFilter.withMilestonesSelected(selectedMilestoneMap)
                                        )
                                    } else {
                                        removeFilter(currentFilterSource,
                                            currentFilter.getKeyValue())
                                    }
                                }
                                // A milestone missing from the selection map counts as unchecked.
                                checkBox.isChecked = currentFilter.getMilestonesSelected()[mString] == true
                                itemLayout.findViewById<TextView>(ViewIds.itemLabel).text = mString
                                // Tapping anywhere on the row goes through performClick, which
                                // toggles the box and then runs the same listener as tapping the
                                // box itself.
                                itemLayout.findViewById<LinearLayout>(ViewIds.itemRow).setOnClickListener {
                                    checkBox.performClick()
                                }
                                filterLayout.addView(itemLayout)
                            }
                        }
                        "Loan Folder" -> {
                            // Folder handling mirrors the milestone branch, using the folder list
                            // and withFoldersSelected.
                            val currentFilter = FilterUtils.findFilter(currentFilters,
                                filter.getKeyValue(),
                                filter) as LoanFilter.FolderLoanFilter
                            val selectedFolderMap =
                                currentFilter.getFoldersSelected().toMutableMap()
                            // The map copied above is shared by every folder checkbox of this
                            // filter, so clicks build on each other's selections.
                            for (mString in currentFilter.getFolders()) {
                                val itemLayout =
                                    LayoutInflaterUtil.inflate(this,
                                        R.layout.filter_drawer_boolean_item)
                                val checkBox =
                                    itemLayout.findViewById<CheckBox>(ViewIds.itemCheckBox)
                                checkBox.setOnClickListener {
                                    if (checkBox.isChecked) {
                                        selectedFolderMap[mString] = true
                                    } else {
                                        selectedFolderMap.remove(mString)
                                    }
                                    if (selectedFolderMap.isNotEmpty()) {
                                        setFilter(
                                            currentFilterSource,
                                            currentFilter.getKeyValue(),
                                            currentFilter.withFoldersSelected(selectedFolderMap)
                                        )
                                    } else {
                                        removeFilter(currentFilterSource,
                                            currentFilter.getKeyValue())
                                    }
                                }
                                // A folder missing from the selection map counts as unchecked.
                                checkBox.isChecked = currentFilter.getFoldersSelected()[mString] == true
                                itemLayout.findViewById<TextView>(ViewIds.itemLabel).text = mString
                                itemLayout.findViewById<LinearLayout>(ViewIds.itemRow).setOnClickListener {
                                    checkBox.performClick()
                                }
                                filterLayout.addView(itemLayout)
                            }
                        }
                        "Bool" -> {
                            // A boolean filter is shown as two checkbox rows, one labelled by
                            // getTrueLabel and one by getFalseLabel.
                            val currentFilter = FilterUtils.findFilter(currentFilters,
                                filter.getKeyValue(),
                                filter) as LoanFilter.BoolLoanFilter
                            val trueFilterLayout =
                                LayoutInflaterUtil.inflate(this,
                                    R.layout.filter_drawer_boolean_item)
                            val trueCheckBox =
                                trueFilterLayout.findViewById<CheckBox>(ViewIds.itemCheckBox)
                            trueCheckBox.isChecked = currentFilter.isTrueChecked()
                            // The click listener is set on the whole inflated item here, while
                            // milestone and folder rows set it on itemRow.
                            trueFilterLayout.setOnClickListener {
                                trueCheckBox.performClick()
                            }
                            trueFilterLayout.findViewById<TextView>(ViewIds.itemLabel).text =
                                currentFilter.getTrueLabel()
                            val falseFilterLayout =
                                LayoutInflaterUtil.inflate(this,
                                    R.layout.filter_drawer_boolean_item)
                            val falseCheckBox =
                                falseFilterLayout.findViewById<CheckBox>(ViewIds.itemCheckBox)
                            falseCheckBox.isChecked = currentFilter.isFalseChecked()
                            falseFilterLayout.setOnClickListener {
                                falseCheckBox.performClick()
                            }
                            falseFilterLayout.findViewById<TextView>(ViewIds.itemLabel).text =
                                currentFilter.getFalseLabel()
                            // The filter is stored only when exactly one box is checked. With both
                            // checked or neither checked it is removed. For example, true on and
                            // false off gives (true, false), so it is stored; checking false as
                            // well gives (true, true), so it is removed.
                            trueCheckBox.setOnClickListener {
                                val updatedFilter =
                                    currentFilter.withChecked(trueCheckBox.isChecked,
                                        falseCheckBox.isChecked)
                                val checked = Pair(updatedFilter.isTrueChecked(),
                                    updatedFilter.isFalseChecked())
                                when (checked) {
                                    Pair(true, false),
                                    Pair(false, true)
                                    -> {
                                        setFilter(currentFilterSource,
                                            updatedFilter.getKeyValue(), updatedFilter)
                                    }
                                    else -> {
                                        removeFilter(currentFilterSource,
                                            updatedFilter.getKeyValue())
                                    }
                                }
                            }
                            // Same rule as the true checkbox. Both listeners read both boxes, so
                            // the result depends only on the final pair of states.
                            falseCheckBox.setOnClickListener {
                                val updatedFilter = currentFilter.withChecked(
                                    trueCheckBox.isChecked,
                                    falseCheckBox.isChecked)
                                val checked = Pair(
                                    updatedFilter.isTrueChecked(),
                                    updatedFilter.isFalseChecked())
                                when (checked) {
                                    Pair(true, false),
                                    Pair(false, true)
                                    -> {
                                        setFilter(currentFilterSource,
                                            updatedFilter.getKeyValue(), updatedFilter)
                                    }
                                    else -> {
                                        removeFilter(currentFilterSource,
                                            updatedFilter.getKeyValue())
                                    }
                                }
                            }
                            // The true row is added before the false row, so it appears first.
                            filterLayout.addView(trueFilterLayout)
                            filterLayout.addView(falseFilterLayout)
                        }
                    }
                }
                //and add the layout to our drawer
                findViewById<LinearLayout>(ViewIds.filtersContainer).addView(filterSectionLayout)
            }
        }
    }

    /**
     * Each section becomes a segmented radio group with one radio per option. The section's stored
     * choice is checked, and if none of the options matches, the first option is written to the
     * repo.
     */
    private fun addSortingSections(
        filters: List<FilterSection>?,
        currentFilters: Map<String, LoanFilter>,
        currentFilterSource: LoanListSection
    ) {
        //if none, get out of here
        if (filters != null) {
            //create a new layout for each section
            for (section in filters) {
                //skip empty sections
                if (section.filters.isEmpty()) continue
                // The stored choice is read by sectionKey, and this is the key every radio click
                // in the section writes under.
                val currentFilter = currentFilters[section.sectionKey]
                //create a header section
                var currentRadio: RadioButton? = null
                val filterSectionLayout = LayoutInflaterUtil.inflate(this,
                    R.layout.filter_drawer_section)
                //set the header text
                filterSectionLayout.findViewById<TextView>(ViewIds.sectionTitle).text = section.sectionTitle
                val segmentedHeader =
                    LayoutInflaterUtil.inflate(this,
                        R.layout.filter_drawer_segmented_item)
                //add the sort options
                section.filters.forEachIndexed { index, sortOption ->
                    val filter = sortOption as LoanFilter.SortingFilter
                    val radio = createRadioButton(filter.getLabelName())
                    radio.setOnClickListener {
                        setFilter(currentFilterSource, section.sectionKey, sortOption)
                    }
                    // For options A and B: a stored B selects B. A stored C, or no stored filter,
                    // matches nothing, so at index 0 A is stored and selected.
                    if (currentFilter != null && currentFilter.getKeyValue() == sortOption.getKeyValue()) {
                        currentRadio = radio
                    } else if (index == 0 && section.filters.none { it.getKeyValue() == currentFilter?.getKeyValue() })  {
                        // default to the 1st filter option
                        setFilter(currentFilterSource, section.sectionKey, sortOption)
                        currentRadio = radio
                    }
                    // Each radio is added to the group whether or not it was selected.
                    segmentedHeader.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).addView(radio)
                }
                segmentedHeader.findViewById<SegmentedGroup>(ViewIds.segmentedGroup).updateBackground()
                //now add our segmented control
                filterSectionLayout.findViewById<LinearLayout>(ViewIds.sectionContent).addView(segmentedHeader)
                //and add the layout to our drawer
                findViewById<LinearLayout>(ViewIds.filtersContainer).addView(filterSectionLayout)
                //set the current one as checked
                currentRadio?.isChecked = true
            }
        }
    }

    /**
     * The radio gets wrap-content RadioGroup parameters. Its default mark is replaced by the
     * drawable DrawableUtils returns for R.color.transparent.
     */
    private fun createRadioButton(text: String): RadioButton {
        val radio = RadioButton(context)
        val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        radio.layoutParams = layoutParams
        radio.text = text
        radio.buttonDrawable = DrawableUtils.getDrawable(context, R.color.transparent)
        return radio
    }

    /**
     * Returns null when the repo has no LiveData for the source, or when that LiveData holds no
     * value yet.
     */
    fun currentFilters(currentFilterSource: LoanListSection = currentSource): Map<String, LoanFilter>? {
        return loanFiltersRepo.getLiveData(currentFilterSource)?.value
    }

    /**
     * The count is 1 for each Bool filter plus the number of true milestone entries. Sorting,
     * folder and other types add 0. For example, a Bool filter, milestones {A:true, B:true} and
     * the ordering filter give 1 + 2 + 0 = 3.
     */
    fun notifyCountListener(filters: Map<String, LoanFilter>) {
        countListener?.let {
            var count = 0
            for (filter in filters.values) {
                count += when (filter.getFilterType()) {
                    "Bool" -> 1
                    "Milestone" -> {
                        // This cast assumes "Milestone" entries are MilestoneLoanFilter instances.
                        val loanFilter = filter as LoanFilter.MilestoneLoanFilter
                        loanFilter.getMilestonesSelected().values.filter { it }.size
                    }
                    else -> 0
                }
            }
            it.invoke(count)
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    /**
     * The button is refreshed from the current repo state each time the drawer opens, because
     * selections may have changed since the last render.
     */
    override fun onDrawerOpened(drawerView: View) {
        val filters = currentFilters()
        if (filters != null) {
            updateApplyButton(filters)
        }
    }

    /**
     * Logging happens on close, so the events reflect the final selections rather than every
     * intermediate click.
     */
    override fun onDrawerClosed(drawerView: View) {
        val filters = currentFilters()
        if (filters != null) {
            logFilterSelections(filters)
        }
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

}
