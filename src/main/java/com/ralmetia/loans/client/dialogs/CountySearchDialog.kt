/*
 * Shows a searchable list of counties and reports the one the user taps. onCreateDialog inflates
 * the layout and wires the filter field (through CountySearchWatcher) and the clear button to
 * filterCounties. It also subscribes to the repository's full county list, whose result fills
 * CountyAdapter and hides the progress bar. The adapter's Filter splits each query into a county
 * part and an optional state part, puts name matches ahead of state matches and publishes the
 * merged list. A tap passes the chosen CountyLocation to the listener set with
 * setSelectionListener, hides the soft keyboard and dismisses, and the load subscription is
 * disposed with the view.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.CountyLocation
import com.ralmetia.loans.client.store.CountyLimitRepository
import com.ralmetia.ui.util.setGone

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import javax.inject.Inject

class CountySearchDialog : BaseDialogController() {

    @Inject
    lateinit var countyDatabase: CountyLimitRepository
    /**
     * Optional; when it is null, a tap only closes the dialog.
     */
    private var selectionListener: Consumer<CountyLocation>? = null
    private var adapter: CountyAdapter? = null
    private var loading = false
    private var countyLoad: Disposable? = null

    override fun inject(component: UiInjector) {
        component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = AlertDialog.Builder(activity)
        val rootView = LayoutInflater.from(activity).inflate(R.layout.searchable_list, null)
        val filterEditTxt = rootView.findViewById<EditText>(ViewIds.filter_text)
        // Focus goes to the filter field so typing filters at once; the window starts with the
        // keyboard hidden, and onCreateView switches it to visible.
        filterEditTxt.requestFocus()
        rootView.findViewById<View>(ViewIds.action_clear)
            .setOnClickListener { v -> onClearClicked(rootView, v) }

        filterEditTxt.addTextChangedListener(CountySearchWatcher(rootView, this))

        val progressSpinner = rootView.findViewById<View>(ViewIds.searchable_list_progress_bar) as ProgressBar
        progressSpinner.visibility = if (loading) View.GONE else View.VISIBLE
        // The adapter is created before the subscription below, so onCountiesLoaded finds it even
        // if the load answers at once.
        adapter = CountyAdapter(requireContext())

        val countyList = rootView.findViewById<View>(ViewIds.searchable_list_view) as ListView
        countyList.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, pos, id ->
                onCountySelected(parent, view, pos, id)
            }
        countyList.adapter = adapter

        val countyImports = countyDatabase.loadAllLimits()
        // The subscription is kept so it can be disposed when the dialog's view is destroyed.
        countyLoad?.dispose()
        countyLoad = countyImports.subscribe(
            { onCountiesLoaded(rootView, it) },
            { onCountiesLoadFailed(rootView, it) }
        )

        // The only button is a positive button labelled cancel; it hides the keyboard and closes
        // the dialog without choosing a county.
        return dlg.setView(rootView)
            .setPositiveButton(
                R.string.basic_cancel
            ) { dialog1, id -> onCancelClicked(rootView, dialog1, id) }
            .setTitle(R.string.choose_a_county)
            .create()
            .apply {
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog?. call makes this a no-op when no dialog exists; otherwise it replaces the
        // STATE_HIDDEN set at creation so the keyboard can show for the focused field.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Disposing stops the load callbacks from reaching the rootView of a destroyed view.
        countyLoad?.dispose()
        countyLoad = null
        super.onDestroyView()
    }

    internal fun setSelectionListener(listener: Consumer<CountyLocation>) {
        selectionListener = listener
    }

    private fun onClearClicked(rootView: View, v: View) {
        (rootView.findViewById<View>(ViewIds.filter_text) as EditText).setText("")
        filterCounties("")
    }

    private fun onCountySelected(
        parent: AdapterView<*>, view: View, pos: Int,
        id: Long
    ) {
        if (selectionListener != null) {
            // The item comes from the filtered list at the tapped position, so it matches the row
            // on screen.
            val selection = parent.adapter.getItem(pos)
            if (selection is CountyLocation) {
                // An exception from the listener is printed and swallowed, so the keyboard is
                // still hidden and the dialog still dismissed.
                try {
                    selectionListener!!.accept(selection)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        hideKeyboard(view)
        dismiss()
    }

    /**
     * Filter runs the filtering on a worker thread, so the list changes later, in publishResults;
     * the return value is always true.
     */
    fun filterCounties(s: String): Boolean {
        adapter?.filter?.filter(s)
        return true
    }

    private fun onCountiesLoaded(rootView: View, counties: List<CountyLocation>?) {
        setGone(rootView.findViewById(ViewIds.searchable_list_progress_bar))
        if (adapter != null) {
            adapter!!.setCounties(counties)
        }
    }

    /**
     * On failure the list stays empty and a short toast tells the user; the dialog stays open.
     */
    private fun onCountiesLoadFailed(rootView: View, e: Throwable) {
        setGone(rootView.findViewById(ViewIds.searchable_list_progress_bar))
        logUtils.logError(e)
        e.printStackTrace()
        Toast.makeText(activity, getString(R.string.error_loading_counties), Toast.LENGTH_SHORT).show()
    }

    private fun onCancelClicked(rootView: View, dialog1: DialogInterface, id: Int) {
        hideKeyboard(rootView)
        dialog1.dismiss()
    }

    private fun hasHardwareKeyboard(): Boolean {
        val config = resources.configuration
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
    }

    /**
     * Focus moves to rootView to pull it off the filter field; the soft keyboard is hidden only
     * when the device reports no hardware keyboard.
     */
    private fun hideKeyboard(rootView: View) {
        rootView.requestFocus()
        if (!hasHardwareKeyboard()) {
            val imm = rootView.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(rootView.windowToken, 0)
        }
    }

    /**
     * Backs the ListView with filteredLimits, the counties now shown, and keeps allCounties as the
     * unfiltered source that the filter reads.
     */
    private inner class CountyAdapter constructor(
        context: Context
    ) : BaseAdapter(), Filterable {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * It is volatile because performFiltering reads it on Filter's worker thread while
         * setCounties replaces it; it is swapped whole and never edited in place.
         */
        @Volatile
        private var allCounties: List<CountyLocation> = ArrayList()
        private val filteredLimits = ArrayList<CountyLocation>()

        private val filter = object : Filter() {
            // Counties matching by name come first; matches by state name or abbreviation follow.
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // Whitespace is removed and the text lower-cased, then it is split at the first
                // comma only: "Lake, TX" becomes "lake" and "tx", "lake" gives one part, and
                // "lake," gives "lake" and an empty second part, which every state name contains.
                val filterStr = charSequence.toString().toLowerCase().replace("\\s".toRegex(), "")
                val filterArr = filterStr.split(",".toRegex(), 2).toTypedArray()

                // A local snapshot, so a concurrent setCounties cannot change the list mid-loop.
                val counties = allCounties
                val leadingResults = ArrayList<CountyLocation>(counties.size)
                val remainingResults = ArrayList<CountyLocation>(counties.size)
                for (county in counties) {
                    val lowercaseCountyName = county.county.toLowerCase().replace("\\s".toRegex(), "")

                    // With "lake,tx", a county whose name contains "lake" goes first whatever its
                    // state, and another county whose abbreviation equals "tx" or whose state name
                    // contains "tx" follows; an empty query puts every county first, since every
                    // name contains it.
                    if (lowercaseCountyName.contains(filterArr[0])) {
                        leadingResults.add(county)
                        continue
                    } else if (filterArr.size > 1) {
                        if (county.stateAbb.equals(filterArr[1], ignoreCase = true)) {
                            remainingResults.add(county)
                            continue
                        } else if (county.state.toLowerCase().replace("\\s".toRegex(), "").contains(filterArr[1])) {
                            remainingResults.add(county)
                            continue
                        }
                    }
                    // This is also reached with a two-part query, so a county whose state name
                    // contains the first part, or whose abbreviation equals it, still follows the
                    // name matches.
                    if (!county.state.toLowerCase().replace("\\s".toRegex(), "").contains(filterArr[0]) && !county.stateAbb.equals(
                            filterArr[0],
                            ignoreCase = true
                        )
                    ) {
                        continue
                    }
                    remainingResults.add(county)
                }

                // The two groups travel as a Pair so that publishResults can keep name matches
                // ahead.
                return FilterResults().apply {
                    values = Pair(leadingResults, remainingResults)
                    count = leadingResults.size + remainingResults.size
                }
            }


            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // publishResults runs on the main thread; values is typed Any?, so each group and
                // each item is type-checked before it is copied.
                filteredLimits.clear()

                val countyGroups = filterResults.values
                if (countyGroups is Pair<*, *>) {
                    val majorCounties = countyGroups.first
                    if (majorCounties is Collection<*>) {
                        for (obj in majorCounties) {
                            if (obj is CountyLocation) {
                                filteredLimits.add(obj)
                            }
                        }
                    }
                    val minorCounties = countyGroups.second
                    if (minorCounties is Collection<*>) {
                        for (obj in minorCounties) {
                            if (obj is CountyLocation) {
                                filteredLimits.add(obj)
                            }
                        }
                    }
                }

                notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return filteredLimits.size
        }

        override fun getItem(position: Int): CountyLocation {
            return filteredLimits[position]
        }

        /**
         * The position is the id, so ids change whenever the filter reorders the list.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getFilter(): Filter {
            return filter
        }

        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
            val countyView = view ?: inflater.inflate(
                R.layout.searchable_list_item, viewGroup, false
            )

            val text = filteredLimits[position].toString()
            (countyView.findViewById<View>(ViewIds.text) as TextView).text = text
            return countyView
        }


        /**
         * Both lists start as the full set, so before any query runs every county is shown; a null
         * list leaves both empty. The adapter is notified once both are filled.
         */
        internal fun setCounties(counties: List<CountyLocation>?) {
            val newCounties = ArrayList<CountyLocation>()
            filteredLimits.clear()
            if (counties != null) {
                for (img in counties) {
                    newCounties.add(img)
                    filteredLimits.add(img)
                }
            }
            allCounties = newCounties
            notifyDataSetChanged()
        }
    }

    companion object {

        fun newInstance(): CountySearchDialog {
            return CountySearchDialog()
        }

        /** The name CountyView opens the dialog by. */
        fun create(): CountySearchDialog = newInstance()
    }
}
