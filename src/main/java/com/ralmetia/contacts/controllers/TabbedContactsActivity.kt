/*
 * Shows the user's contacts as a tabbed pager, with one search box feeding every tab. The contact
 * groups depend on the user's role and the CRM type. onCreate builds the toolbar and layout, then
 * adds a CrmSyncFragment and hands it initUi as its sync-status callback; once that status
 * arrives, initUi picks the groups and builds the pager, tabs and search streams. updateTabTitle
 * and updateTabStyles redraw the tabs, finding the pager's adapter again on each call. Share flows
 * started with request code 123 come back through onActivityResult, which shows a confirmation
 * snackbar.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.widget.textChanges
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.api.ApiServices
import com.ralmetia.app.di.service.ToolbarBuilder
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.contact.model.ContactGroup.*
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.ResourceTheme
import com.ralmetia.contacts.SyncStatus
import com.ralmetia.contacts.views.CrmSyncFragment
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.PeopleTabAdapter as LoansPeopleTabAdapter
import com.ralmetia.contacts.controllers.PeopleTabAdapter as ContactsPagerAdapter
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.ui.util.attachHideKeyboard
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TabbedContactsActivity : ContactSelectionBaseActivity() {

    /**
     * Supplies the current profile, which is loaded in onCreate for the share button and in
     * onResume for the side nav.
     */
    @Inject
    lateinit var profileProvider: ProfileRepository
    @Inject
    lateinit var analyticsTracker: ApiServices
    /**
     * Created lazily on first access and kept across configuration changes by the activity's
     * ViewModelStore.
     */
    val viewModel: ContactSearchViewModel by viewModels()
    /**
     * Set in onCreate and added to crm_sync_container; this fragment calls back into initUi with
     * the sync status.
     */
    private lateinit var crmSyncController: CrmSyncFragment
    /**
     * True while the search box holds non-blank text; only updateClearIcon writes it.
     */
    private var hasSearchText: Boolean = false
    /**
     * Groups shown as tabs, in tab order. It stays empty until initUi runs.
     */
    private var contactTypes: List<ContactGroup> = emptyList()

    /**
     * These helpers hold no state of their own; each one gets the activity or view it acts on as a
     * parameter.
     */
    companion object {
        // Shows the cursor only while the search box has focus; the cast relies on bindSearchView
        // setting this listener on an EditText.
        private fun onSearchFocusChanged(it: View, hasFocus: Boolean) {
            (it as EditText).isCursorVisible = hasFocus
        }
        private fun onClearSearchClick(it: TabbedContactsActivity, v: View) {
            // Clearing the text fires textChanges, so both search streams then see an empty query:
            // the clear icon hides and the view model searches for an empty string.
            it.findViewById<EditText>(ViewIds.sn_search_text_view).setText("")
        }
        private fun updateClearIcon(it: TabbedContactsActivity, empty: Boolean) {
            it.findViewById<ImageButton>(ViewIds.sn_clear_icon).apply {
                visibility = if (!empty) View.VISIBLE else View.GONE
            }
            it.hasSearchText = !empty
        }
        private fun dismissSnackbar(snackbar: Snackbar, v: View) {
            snackbar.dismiss()
        }
        // Sets the create-partner action to start the share flow for the loaded profile, then
        // binds the toolbar; onCreate calls this only once the profile has loaded.
        private fun bindShareClick(builder: ToolbarBuilder, `this`: TabbedContactsActivity, it: LoProfile) {
            builder.setCreatePartnerListener { v ->
                launchShareFlow(`this`, it, v)
            }.bind()
        }
        private fun launchShareFlow(`this`: TabbedContactsActivity, it: LoProfile, v: View) {
            `this`.logUtils.logEvent("SHARE_flow_start")
            val intent = Intent(`this`, UnifiedShareFlowActivity::class.java)
            // The partner extra is added for every loan officer, and for any other user whose
            // profile has a partner.
            if (`this`.userPermissions.isLoanOfficer() || it.partner != null)
                intent.putExtra("partner", it.partner)
            // Request code 123 is matched in onActivityResult to show the share snackbar.
            `this`.startActivityForResult(intent, 123)
        }
        // With the unified share flag, the share screen opens through startActivity with no
        // request code, so no snackbar follows; otherwise startPartnerFlow takes over.
        private fun onShareClick(`this`: TabbedContactsActivity, v: View) {
            if (`this`.userPermissions.hasFeature("unified_share_flow_enabled"))
                `this`.startActivity(Intent(`this`, UnifiedShareFlowActivity::class.java))
            else `this`.startPartnerFlow()
        }
    }

    /**
     * Wires two streams onto the search box, one for the clear icon and one for queries to the
     * view model; both go into the activity's disposables.
     */
    private fun bindSearchView() {
        findViewById<EditText>(ViewIds.sn_search_text_view).apply {
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                onSearchFocusChanged(v, hasFocus)
            }
        }

        findViewById<ImageButton>(ViewIds.sn_clear_icon).setOnClickListener { v ->
            onClearSearchClick(this, v)
        }

        // Example: typing "a" then "ab" maps to false twice, and distinctUntilChanged passes only
        // the first, so the icon is updated once until the text turns blank again.
        addDisposable(
            findViewById<EditText>(ViewIds.sn_search_text_view).textChanges()
                .debounce(100, TimeUnit.MILLISECONDS)
                .map { search -> search.isBlank() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { empty ->
                    updateClearIcon(this@TabbedContactsActivity, empty)
                }
        )

        // Search stream: a longer 250 ms debounce means typing "smith" quickly sends one search,
        // not five. It is observed on the main thread, where the tabs look up the same view model
        // (a lookup from the debounce thread could make a second one, which no tab shows).
        addDisposable(
            findViewById<EditText>(ViewIds.sn_search_text_view).textChanges()
                .debounce(250, TimeUnit.MILLISECONDS)
                .map { it.toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { search ->
                    viewModel.search(search)
                }
        )
    }

    /**
     * Runs when the CrmSyncFragment reports the sync status; it hides the progress bar and builds
     * everything that depends on role and CRM type.
     */
    private fun initUi(crm: SyncStatus) {
        findViewById<SNProgressBar>(ViewIds.progress_bar).setInvisible()

        bindSearchView()

        // Loan officers get clients and servicers in select mode, with prospects added first
        // otherwise. Partners get two or three groups depending on CRM type, and anyone else gets
        // partners and servicers. Every branch yields two or three groups.
        contactTypes = if (userPermissions.isLoanOfficer()) {
            if (intent.getBooleanExtra("EXTRA_SELECT_CONTACT", false)) {
                listOf(CLIENTS, SERVICERS)
            } else {
                listOf(PROSPECTS, CLIENTS, SERVICERS)
            }
        } else if (userPermissions.isPartner()) {
            when (crm.crmType) {
                ResourceTheme.SUREFIRE_REST -> {
                    listOf(PARTNERS, APP_USERS, EXTERNAL)
                }
                ResourceTheme.SUREFIRE, ResourceTheme.TOTAL_EXPERT -> {
                    listOf(PARTNERS, APP_USERS, HERMES)
                }
                else -> {
                    listOf(PARTNERS, APP_USERS)
                }
            }
        } else {
            listOf(PARTNERS, SERVICERS)
        }

        // setup view pager adapter for all tabs
        findViewById<ViewPager>(ViewIds.view_pager).apply {
            // Keeping up to ten pages alive on either side of the current one means every tab's
            // page, at most three here, stays created while switching tabs.
            offscreenPageLimit = 10
            adapter = ContactsPagerAdapter(
                this@TabbedContactsActivity,
                contactTypes
            )
        }
        findViewById<TabLayout>(ViewIds.tab_layout).apply {
            setupWithViewPager(this@TabbedContactsActivity.findViewById(ViewIds.view_pager))

            // With a single group the tab bar is hidden; custom tab views and the selection
            // listener are set only when the bar is shown.
            if (contactTypes.size == 1)
                setGone()
            else {
                setVisible()
                setupTabListener()
            }
        }

        // Contacts is the first bottom-nav button for loan officers and the last for everyone
        // else; onCreate and onResume select the same pair.
        if (userPermissions.isLoanOfficer()) {
            findViewById<SNBottomNav>(ViewIds.bottom_nav).highlightActiveButton(
                R.id.contactsBtnFirst,
                R.id.contactsTxtFirst
            )
        } else {
            findViewById<SNBottomNav>(ViewIds.bottom_nav).highlightActiveButton(
                R.id.contactsBtnLast,
                R.id.contactsTxtLast
            )
        }

        attachHideKeyboard(findViewById(ViewIds.page_layout))

        // The action container is shown only for users who are not loan officers and whose CRM is
        // configured.
        if (crm.crmType == ResourceTheme.NOT_CONFIGURED || userPermissions.isLoanOfficer()) {
            findViewById<FrameLayout>(ViewIds.action_container).setGone()
        } else {
            findViewById<FrameLayout>(ViewIds.action_container).setVisible()
        }
    }

    /** Shows a group's contact total in its tab title. */
    fun updateContactTabCount(tab: ContactGroup, size: Int) = updateTabTitle(tab, size)

    /**
     * Example: for CLIENTS at index 1 titled "Clients", size 1 gives "Client (1)" and size 5 gives
     * "Clients (5)".
     */
    fun updateTabTitle(tab: ContactGroup, size: Int) {
        // indexOfLast gives -1 for a group not in contactTypes, and coerceAtLeast turns that into
        // the first tab. Before initUi sets the adapter, the cast below yields null and nothing
        // changes.
        val index = contactTypes.indexOfLast { it == tab }.coerceAtLeast(0)
        (findViewById<ViewPager>(ViewIds.view_pager).adapter as? ContactsPagerAdapter)?.let { adapter ->
            val title = adapter.getPageTitle(index)?.let {
                if (size == 1 && it.endsWith('s', ignoreCase = true))
                    adapter.getPageTitle(index)?.dropLast(1)
                else
                    adapter.getPageTitle(index)
            }
            // The count is written into the tabTitle view inside the tab's custom view, such as
            // those set by setupTabListener; the ?. chain leaves a tab without one unchanged.
            val customTitle = findViewById<TabLayout>(ViewIds.tab_layout)
                .getTabAt(index)?.customView?.findViewById<TextView>(R.id.tabTitle)
            customTitle?.text = "$title ($size)"
        }
    }


    /**
     * Called only when there is more than one tab. Selecting or unselecting a tab restyles every
     * tab; reselecting changes nothing.
     */
    private fun setupTabListener() {
        findViewById<TabLayout>(ViewIds.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyles()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyles()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Set the correct styles for the initial state
        for (i in 0..contactTypes.size) {
            // Each tab's custom view comes from the pager adapter, styled by whether that tab is
            // selected now.
            val isSelected = findViewById<TabLayout>(ViewIds.tab_layout).selectedTabPosition == i
            findViewById<TabLayout>(ViewIds.tab_layout).getTabAt(i)?.customView =
                (findViewById<ViewPager>(ViewIds.view_pager).adapter as ContactsPagerAdapter)
                    .createTabView(i, isSelected)

        }
    }

    /**
     * The selected tab gets the selected drawable and the theme color from tabColors; the rest get
     * the pill drawable and the primary color. The ?. calls skip tabs without custom views.
     */
    fun updateTabStyles() {
        val selectedPosition = findViewById<TabLayout>(ViewIds.tab_layout).selectedTabPosition
        for (i in 0..findViewById<TabLayout>(ViewIds.tab_layout).tabCount) {
            val tab = findViewById<TabLayout>(ViewIds.tab_layout).getTabAt(i)
            val tabView = tab?.customView
            tabView?.background = ContextCompat.getDrawable(
                applicationContext,
                if (i == selectedPosition) R.drawable.sn_people_tab_selected
                else R.drawable.sn_people_tab_pill
            )
            val color = if (i == selectedPosition) {
                LoansPeopleTabAdapter.tabColors.resolveColor(resources, R.color.theme_color)
            } else {
                ResourcesCompat.getColor(resources, R.color.sn_color_primary, null)
            }
            tabView?.findViewById<TextView>(R.id.tabTitle)?.setTextColor(color)
        }
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this@TabbedContactsActivity)
    }

    /**
     * Refreshes by broadcasting to the contact fragments rather than reloading data in the
     * activity.
     */
    override fun reload(forceReload: Boolean) {
        sendBroadcast("REFRESH_CONTACTS_FRAGMENT")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a successful result from the share flow started with request code 123 shows the
        // snackbar.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            findViewById<ConstraintLayout>(ViewIds.page_layout)?.let {
                val message = getString(R.string.email_share_snackbar_text)
                val snackbar = SnackbarHelper.make(it, message)
                // The snackbar stays for 5000 ms unless its hide action dismisses it sooner; if
                // SnackbarHelper returns null, nothing is shown.
                snackbar
                    ?.setAction(getString(R.string.snackbar_hide)) { v ->
                        dismissSnackbar(snackbar, v)
                    }
                    ?.setDuration(5000)?.apply {
                        show()
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned exactly once in the branch below; when false, bindShareClick binds the toolbar
        // later, after the profile loads.
        val showShareOption: Boolean
        // Inside apply, this is the toolbar builder, so setCreatePartnerListener and bind below
        // act on it.
        navigator.toolbar().setTitleRes(R.string.contacts).apply {
            if (userPermissions.hasFeature("unified_share_flow_enabled") && userPermissions.isLoanOfficer()) {
                showShareOption = false
                addDisposable(
                    profileProvider.loadCurrentProfile(false)
                        .subscribe({
                            bindShareClick(this, this@TabbedContactsActivity, it)
                        }, {
                            reportError(it)
                        })
                )
            } else {
                showShareOption = true
            }

            var isSelectContact = false
            if (intent.getBooleanExtra("EXTRA_SELECT_CONTACT", false)) {
                isSelectContact = true
            }

            // Select mode uses the status-bar layout and hides the bottom nav; the content view
            // must be set before findViewById can find bottom_nav.
            if (isSelectContact) {
                setContentViewWithStatusBar(R.layout.activity_tabbed_contacts, true)
                findViewById<SNBottomNav>(ViewIds.bottom_nav).visibility = View.GONE
            } else {
                setContentView(R.layout.activity_tabbed_contacts)

                // The create-partner button needs both the cobrand and allowCreatePartner
                // features.
                if (userPermissions.hasFeature("user_has_cobrand") && userPermissions.hasFeature("allowCreatePartner")) {
                    setCreatePartnerListener { v ->
                        onShareClick(this@TabbedContactsActivity, v)
                    }
                }

                if (userPermissions.isLoanOfficer()) {
                    setBottomNavSelection(
                        this@TabbedContactsActivity,
                        R.id.contactsBtnFirst,
                        R.id.contactsTxtFirst
                    )
                } else {
                    setBottomNavSelection(
                        this@TabbedContactsActivity,
                        R.id.contactsBtnLast, R.id.contactsTxtLast
                    )
                }

                logUtils.logEvent("CONTACT_list_view")
            }

            if (showShareOption) {
                bind()
            }
        }

        // initUi is passed as the sync-status callback, so the role- and CRM-dependent UI is built
        // only when the fragment reports a status.
        crmSyncController = CrmSyncFragment.newInstance(syncStatus = ::initUi)

        supportFragmentManager.beginTransaction()
            .add(R.id.crm_sync_container, crmSyncController).commit()
    }

    override fun onResume() {
        super.onResume()
        // Selects the contacts bottom-nav button again on every resume, except in select mode,
        // where the bottom nav is hidden.
        if (!intent.getBooleanExtra("EXTRA_SELECT_CONTACT", false)) {
            if (userPermissions.isLoanOfficer()) {
                setBottomNavSelection(this, R.id.contactsBtnFirst, R.id.contactsTxtFirst)
            } else {
                setBottomNavSelection(this, R.id.contactsBtnLast, R.id.contactsTxtLast)
            }
        }

        // The profile is reloaded on every resume to rebuild the side nav; a load error goes to
        // reportError.
        addDisposable(profileProvider.loadCurrentProfile(false).subscribe({
            initSideNav(this@TabbedContactsActivity, it)
        }, {
            reportError(it)
        }))
    }
}
