/*
 * Shows the user's loans in a tabbed pager with a search field, a filter drawer and a create menu.
 * onCreate chooses the tab sections from permissions and builds the pager and tabs. It also wires
 * the search field's debounced text into both view models and into the clear button's visibility.
 * Selecting a tab reloads the filter drawer for that section and restyles the tab pills. The
 * drawer's filter count drives the header badge, and updateTabCount rewrites one tab's title with
 * a count.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.widget.textChanges
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.NewLoanAppDialog
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.loans.client.views.SNFilterDrawer
import com.ralmetia.loans.client.controllers.LoansViewModel
import com.ralmetia.loans.client.controllers.PaginatedLoansViewModel
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.ui.util.attachHideKeyboard
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.showShortToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Receives the loan-app name from NewLoanAppDialog through onLoanAppNameEntered, and answers
 * reload requests by broadcasting a refresh action.
 */
class LoanListActivity : BaseActivity(), NewLoanAppDialog.NewLoanAppListener, Reloadable {

    /**
     * The injected fields are filled by initComponent through appComponent.inject(this), so they
     * must not be read before that call.
     */
    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var loanUtils: LoanRepository

    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository

    @Inject
    lateinit var coreData: AppPreferences

    /**
     * The pager adapter shares this view model, and it also supplies the per-section tab titles.
     */
    val loanListViewModel: LoansViewModel by viewModels()
    val loanSearchViewModel: PaginatedLoansViewModel by viewModels()

    /**
     * Stays empty until onCreate sets it. Its order matches the pager pages and tab indices, and
     * updateTabCount maps a section back to its index through it.
     */
    private var tabTypes: List<LoanListSection> = emptyList()

    /** The search field is usable only while no tab is loading. */
    private fun searchReady(ready: Boolean) {
        findViewById<EditText>(R.id.sn_search_text_view).isEnabled = ready
    }

    private fun applySearch(query: String) {
        // Both view models get the same query, so the tab lists and the paginated search stay on
        // the same text.
        loanListViewModel.setSearchQuery(query)
        loanSearchViewModel.setSearchQuery(query)
    }

    private fun setupViewPager(tabTypes: List<LoanListSection>) {
        // The adapter passes load errors to handleLoadError and toggles the search field through
        // its selection callback.
        val peopleTabAdapter = LoanListViewPagerAdapter(this, supportFragmentManager, tabTypes, loanListViewModel)
        peopleTabAdapter.setOnError { handleLoadError(it) }
        peopleTabAdapter.setOnSelected { visible -> searchReady(visible) }
        findViewById<ViewPager>(R.id.pager).run {
            adapter = peopleTabAdapter
        }
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // ignore
            }
            // The tab losing selection is restyled too, so its pill goes back to the unselected
            // look.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                refreshTabStyles()
            }
            // The drawer is reloaded with the newly shown section so its filters match that tab,
            // and then all pills are restyled.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val loanListDrawer = findViewById<SNFilterDrawer>(R.id.drawerLayout)
                getCurrentTab()?.let { loanListDrawer.reload(it) }
                refreshTabStyles()
            }
        })
    }

    /**
     * Checks the same two permissions that showPopupMenu uses, so the menu button is only wired
     * when at least one item would be added.
     */
    private fun canShowPopupMenu(): Boolean {
        return userPermissions.hasPermission("user_has_unassociated_prequal") ||
            userPermissions.hasPermission("user_has_loan_app_create")
    }

    private fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        if (userPermissions.hasPermission("user_has_unassociated_prequal")) {
            val s = getString(R.string.send_camel_case) + " " +
                loanUtils.getApprovalTerm("prequal")
            // Item ids 11 and 12 are the ones matched in the click listener below.
            popupMenu.menu.add(Menu.NONE, 11, Menu.NONE, s)
        }
        if (userPermissions.hasPermission("user_has_loan_app_create")) {
            popupMenu.menu.add(Menu.NONE, 12, Menu.NONE, getString(R.string.new_loan_app))
        }
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                11 -> {
                    // The prequal item opens letter generation, with the letter type passed as an
                    // extra.
                    val intent = Intent(this@LoanListActivity, LetterGenerationMainActivity::class.java)
                    intent.putExtra("letter_type", "prequal")
                    startActivity(intent)
                }
                12 -> NewLoanAppDialog.showDialog(supportFragmentManager)
            }
            // Returning true marks every click as handled.
            true
        }
        popupMenu.show()
    }

    private fun openFilterDrawer() {
        findViewById<SNFilterDrawer>(R.id.drawerLayout).showFilters()
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onLoanAppNameEntered(name: String) {
        // On success, the activity class returned with the created loan app is opened for that
        // loan's id. On failure, the error is logged and a toast is shown. addDisposable ties the
        // request to this activity.
        addDisposable(loanAppsRepo.createNewLoanApp(name).subscribe({ response ->
            val intent = Intent(this@LoanListActivity, response.loanApp.detailsActivity)
            intent.putExtra("abstract_loan_id", response.loanApp.loanIdentifier)
            intent.putExtra("IS_LOAN_APP_DETAILS", false)
            startActivity(intent)
        }, { error ->
            error.printStackTrace()
            logUtils.logError(error)
            showShortToast(this, getString(R.string.error_new_loan_app))
        }))
    }

    override fun reload(forceReload: Boolean) {
        // The forceReload flag is not used, and every call sends the same refresh broadcast.
        sendBroadcast("REFRESH_LOAN_LIST_FRAGMENT")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.loan_list)

        // When the user has neither create permission, a null navigation listener is passed. The
        // secondary action opens the filter drawer.
        navigator.setTitleRes(R.string.loan_list_title)
            .setNavigationListener(if (canShowPopupMenu()) View.OnClickListener { showPopupMenu(it) } else null)
            .setSecondaryListener { openFilterDrawer() }
            .bind()

        // Each filter count reported by the drawer updates the header badge.
        findViewById<SNFilterDrawer>(R.id.drawerLayout).countListener = { updateCurrentFilterCount(it) }

        findViewById<LinearLayout>(R.id.page_layout).attachHideKeyboard()

        findViewById<EditText>(R.id.sn_search_text_view).apply {
            // The cursor is shown only while the field has focus.
            setOnFocusChangeListener { v, hasFocus -> (v as EditText).isCursorVisible = hasFocus }
        }

        findViewById<ImageButton>(R.id.header_ib_clear).setOnClickListener { findViewById<EditText>(R.id.sn_search_text_view).setText("") }

        // Users with loan-app access get LOAN_APPS first and then LOANS; everyone else gets only
        // LOANS.
        tabTypes = if (userPermissions.hasPermission("user_has_loan_app_access")) {
            listOf(LoanListSection.LOAN_APPS, LoanListSection.LOANS)
        } else {
            listOf(LoanListSection.LOANS)
        }

        // Hide the clear button while the search text is blank
        addDisposable(findViewById<EditText>(R.id.sn_search_text_view).textChanges()
            .debounce(100, TimeUnit.MILLISECONDS)
            .map(BlankTextPredicate)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isBlank ->
                findViewById<ImageButton>(R.id.header_ib_clear).visibility = if (isBlank) View.GONE else View.VISIBLE
            })

        // This is a second subscription to the same text stream, debounced by 100 ms. It sends
        // each settled value to both view models, including blank text, which clears the search.
        addDisposable(findViewById<EditText>(R.id.sn_search_text_view).textChanges()
            .debounce(100, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { applySearch(it) })

        // The pager gets its adapter first, so setupWithViewPager can build the tabs from that
        // adapter's pages.
        setupViewPager(tabTypes)
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.setupWithViewPager(findViewById(R.id.pager))

        // A single section hides the tab strip. With two, each tab's title follows its section's
        // live data at the same index.
        when (tabTypes.size) {
            1 -> tabs.visibility = View.GONE
            else -> {
                tabs.visibility = View.VISIBLE
                tabTypes.forEachIndexed { index, source ->
                    loanListViewModel.getQueryLiveDataFor(source).observe(this) { title ->
                        tabs.getTabAt(index)?.text = title
                    }
                }
            }
        }

        (0..tabTypes.size).forEach { index ->
            val isTabSelected = tabs.selectedTabPosition == index
            // Each tab gets its custom pill view from the adapter, styled by whether it is the tab
            // selected at creation.
            tabs.getTabAt(index)?.customView = (findViewById<ViewPager>(R.id.pager).adapter as LoanListViewPagerAdapter).createTabView(index, isTabSelected)
        }
    }

    override fun onResume() {
        super.onResume()
        setBottomNavSelection(this, R.id.loansBtn, R.id.loansBtnTxt)
        // The profile is loaded on every resume to fill the side nav, and failures go to
        // handleLoadError.
        addDisposable(profileProvider.loadCurrentProfile(false)
            .subscribe({ initSideNav(this, it) }, this::handleLoadError))
    }

    /**
     * A count of 3 shows the badge "3" and removes the filter button's right padding. A count of 0
     * or less hides the badge and restores the medium-small spacing.
     */
    private fun updateCurrentFilterCount(count: Int) {
        val header = findViewById<Toolbar>(R.id.header)
        if (count > 0) {
            header.findViewById<TextView>(R.id.header_tv_badge).run {
                visibility = View.VISIBLE
                text = count.toString()
            }
            header.findViewById<ImageButton>(R.id.header_ib_filter).run {
                setPadding(this.paddingLeft, this.paddingTop, 0, this.paddingBottom)
            }
        } else {
            header.findViewById<TextView>(R.id.header_tv_badge).visibility = View.GONE
            header.findViewById<ImageButton>(R.id.header_ib_filter).run {
                setPadding(
                    this.paddingLeft, this.paddingTop, this@LoanListActivity.resources.getDimension(R.dimen.element_spacing_medium_small).toInt(), this.paddingBottom
                )
            }
        }
    }

    /**
     * Returns null until setupViewPager has installed a LoanListViewPagerAdapter.
     */
    private fun getCurrentTab(): LoanListSection? {
        val pager = findViewById<ViewPager>(R.id.pager)
        val adapter = pager.adapter
        if (adapter is LoanListViewPagerAdapter) {
            return adapter.getSource(pager.currentItem)
        }
        return null
    }

    /**
     * The selected tab gets the selected drawable and the theme color, and every other tab gets
     * the plain pill and the primary color.
     */
    fun refreshTabStyles() {
        val selected = findViewById<TabLayout>(R.id.tabs).selectedTabPosition
        (0..findViewById<TabLayout>(R.id.tabs).tabCount).forEach { i ->
            val tab = findViewById<TabLayout>(R.id.tabs).getTabAt(i)
            val customView = tab?.customView

            customView?.background = ContextCompat.getDrawable(
                applicationContext,
                if (i == selected) R.drawable.sn_people_tab_selected else R.drawable.sn_people_tab_pill
            )

            customView?.findViewById<TextView>(R.id.tabTitle)?.setTextColor(
                if (i == selected) LoanListViewPagerAdapter.resolveColor(resources, R.color.theme_color) else
                    ResourcesCompat.getColor(resources, R.color.sn_color_primary, null)
            )
        }
    }

    /** Called after each tab's count updates. Re-applies the count to the existing tab title
     *  without rebuilding the TabLayout. */
    fun updateTabCount(source: LoanListSection, size: Int) {
        // With tabTypes [LOAN_APPS, LOANS], LOANS gives index 1. A section not in the list falls
        // back to index 0.
        val tabIndex = tabTypes.indexOfLast { it == source }.takeIf { it >= 0 } ?: 0
        // Nothing is updated before the pager has its adapter.
        val adapter = findViewById<ViewPager>(R.id.pager).adapter as? LoanListViewPagerAdapter
            ?: return

        // Drop the trailing 's' when the count is 1 (assumes English/Latin script). The custom
        // view's TextView is updated so its pill styling is preserved.
        val baseTitle = adapter.getPageTitle(tabIndex)
        // For example, size 1 with the title "Loans" gives "Loan", while size 2 keeps "Loans".
        val title = if (size == 1 && baseTitle?.endsWith('s', ignoreCase = true) == true) {
            baseTitle.dropLast(1)
        } else {
            baseTitle
        }
        val customView = findViewById<TabLayout>(R.id.tabs).getTabAt(tabIndex)?.customView
        customView?.findViewById<TextView>(R.id.tabTitle)?.let { tv ->
            if (source == LoanListSection.LOANS && size > 0) {
                tv.text = "$title ($size)"
            } else {
                tv.text = title.toString()
            }
        }
    }

    /**
     * Maps each text value to whether it is blank, and drives the clear button's visibility.
     */
    private object BlankTextPredicate : Function<CharSequence, Boolean> {
        override fun apply(t: CharSequence) = t.isBlank()
    }

    companion object
}
