/*
 * Shows the glossary as a searchable list that can be refreshed by pulling down. onCreate wires
 * the toolbar search to applyFilter, then loads the glossary once without forcing. Each successful
 * load pushes the data and the current filter into the adapter, enables search and ends the
 * progress indicators. currentFilter is the shared state that lets a filter typed or restored
 * before a load apply to the data that arrives later.
 */
package com.ralmetia.learn.controllers

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.gone
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.common.views.dialogs.createProgressDialog
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.factories.GlossaryRepository
import com.ralmetia.loans.client.AppResources.R
import javax.inject.Inject

class GlossaryActivity : BaseActivity() {

    companion object {
        private const val FILTER_KEY = "filter_key"
    }

    private lateinit var list: ListView
    private lateinit var adapter: GlossaryAdapter
    private lateinit var progress: AlertDialog
    private lateinit var swipeContainer: SwipeRefreshLayout

    @Inject lateinit var glossaryUtils: GlossaryRepository

    private var currentFilter: CharSequence = ""

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.main_glossary)

        if(savedInstanceState != null){
            // Restores a saved filter when the bundle has one, and falls back to the empty string
            // otherwise.
            currentFilter = savedInstanceState.getString(FILTER_KEY, "")
        }

        navigator
                .withBackButton()
                .withSearch({ applyFilter(it) }, true)
                .withTitle(R.string.glossary)
                .build()

        progress = createProgressDialog(this)

        // without the side nav, hide the bottom nav
        if (!(userPermissions.isNavEnabled() && !userPermissions.hasFeature("chatEnabled"))) {
            // The bottom nav stays only when nav is enabled and chatEnabled is absent, the same
            // rule the education screen uses.
            findViewById<SNBottomNav>(ViewIds.bottomNav).gone()
        } else {
            setBottomNavSelection(this, R.id.rssBtn, R.id.rssBtnTxt)
        }

        // set up list
        list = findViewById(ViewIds.glossary)
        swipeContainer = findViewById(ViewIds.swipe_container)
        swipeContainer.applyColorScheme()
        // A pull forces a reload only when isTestMode returns true. Otherwise the spinner is
        // stopped at once and a no-internet toast is shown.
        swipeContainer.setOnRefreshListener {
            if (isTestMode(this)) {
                loadGlossary(true)
            } else {
                swipeContainer.isRefreshing = false
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
            }
        }

        adapter = GlossaryAdapter(this)
        list.adapter = adapter
        list.visibility = View.VISIBLE

        // Keeps the soft keyboard hidden when the screen opens, even though a search field is
        // present.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        loadGlossary(false)

        logUtils.logEvent("LEARN_glossary")
    }

    private fun loadGlossary(force: Boolean) {
        addDisposable(
                glossaryUtils.getGlossary(force)
                        .subscribe(
                                {
                                    // Passing currentFilter keeps the list filtered after a
                                    // reload, and invalidating the views redraws the rows with the
                                    // new data.
                                    adapter.updateData(it, currentFilter)
                                    list.invalidateViews()
                                    searchReady(true)
                                    stopProgress()
                                },
                                {
                                    // Errors still end the progress indicators, but search is not
                                    // enabled on this path.
                                    handleLoadError(it)
                                    stopProgress()
                                }
                        )
        )
    }

    private fun stopProgress() {
        // Dismisses the dialog only if it is showing and always clears the refresh spinner, so one
        // helper ends both the first load and a pull.
        if (progress.isShowing) {
            progress.dismiss()
        }
        swipeContainer.isRefreshing = false
    }

    private fun applyFilter(charSequence: String?) {
        // A null query becomes the empty string, which clears the filter. Storing it lets the next
        // load reapply it.
        currentFilter = charSequence?: ""
        adapter.filter.filter(currentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()

        // close progress dialog if needed
        if (progress.isShowing) {
            progress.dismiss()
        }
    }
}

// The toolbar's search takes input only once the glossary has loaded.
private fun GlossaryActivity.searchReady(ready: Boolean) {
    // If the search view is not found, the call does nothing.
    findViewById<View>(ViewIds.main_search)?.isEnabled = ready
}
