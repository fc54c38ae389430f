/*
 * TextView that shows and edits a county and state selection. Unless it is in layout edit mode,
 * construction injects its dependencies, attaches a click handler that opens CountySearchDialog,
 * and looks up the initial location in the repository. A lookup result or a dialog choice becomes
 * `selected` and refreshes the text. A dialog choice is also stored in preferences. The limit and
 * name getters all read from `selected`.
 */
package com.ralmetia.forms.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.CountySearchDialog
import com.ralmetia.loans.client.model.CountyLocation
import com.ralmetia.loans.client.store.CountyLimitRepository
import com.ralmetia.stats.StatsLogger
import javax.inject.Inject

@SuppressLint("AppCompatCustomView")
class CountyView : TextView {

    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var countyDatabase: CountyLimitRepository
    @Inject
    lateinit var logUtils: StatsLogger
    
    var selected: CountyLocation? = null
        private set

    /**
     * The limit getters return 0 when nothing is selected.
     */
    val FHALimit: Long
        get() = selected?.countyCode?.toLong() ?: 0L
    val vaLimit: Long
        get() = selected?.groupCode?.toLong() ?: 0L
    val conventionalLimit: Long
        get() = selected?.regionCode?.toLong() ?: 0L
    val county: String?
        get() = selected?.normalizedCounty
    val state: String?
        get() = selected?.stateAbb
    
    val countyState: String?
        get() = selected?.toString()

    /**
     * Renamed on the JVM because the `selected` property already generates a getSelected accessor.
     */
    @JvmName("getSelectedLocation")
    fun getSelected(): CountyLocation? = selected

    /**
     * Passes the given county and state to the lookup; the XML constructors pass null for both.
     */
    constructor(context: Context, initialCounty: String, initialState: String) : super(context) {
        loadCounty(initialCounty, initialState)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadCounty()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadCounty()
    }

    private fun setSelectedCounty(cl: CountyLocation) {
        selected = cl
        updateText()
    }

    private fun logError(t: Throwable) {
        t.printStackTrace()
        logUtils.logError(t)
    }

    private fun loadCounty(initialCounty: String? = null, initialState: String? = null) {
        // In the layout editor, the view skips injection and the click handler, so the lateinit
        // fields stay unset there.
        if (this.isInEditMode) {
            return
        }
        // Must run before the repository and logger are used below, since they are lateinit.
        GlobalApplication.appComponent.inject(this)
        super.setOnClickListener { showPicker() }
        // On error, the failure is logged and `selected` stays null.
        countyDatabase.lookupLimit(initialCounty, initialState).subscribe({
            setSelectedCounty(it)
        },{ logError(it) })
    }

    private fun updateText() {
        // A selection replaces the text and clears any error shown on the view; no selection shows
        // the not-set string.
        selected?.let { cl ->
            text = cl.toString()
            error = null
        } ?: run {
            setText(R.string.county_not_set)
        }
    }

    private fun saveSelection(cl: CountyLocation) {
        setSelectedCounty(cl)
        // Stores the county and state abbreviation under the COUNTY and STATE keys.
        prefs.setDeviceId(PreferenceKey2.COUNTY, cl.county)
        prefs.setDeviceId(PreferenceKey2.STATE, cl.stateAbb)
    }

    fun showPicker() {
        CountySearchDialog.create().apply {
            setSelectionListener { onCountySelected(it) }
        }.run {
            // Only AppCompatActivity or FragmentActivity contexts show the dialog; any other
            // context makes the click do nothing.
            when (val viewContext = this@CountyView.context) {
                is AppCompatActivity -> show(viewContext.supportFragmentManager, "COUNTY_VIEW")
                is FragmentActivity -> show(viewContext.supportFragmentManager, "COUNTY_VIEW")
            }
        }
    }

    private fun onCountySelected(k: CountyLocation) {
        saveSelection(k)
    }
}
