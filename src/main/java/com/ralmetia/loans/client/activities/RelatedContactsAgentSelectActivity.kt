/*
 * Lets the user pick a contact from the partners group and assign it to the loan named by the
 * LOAN_GUID extra, either by tapping a list row or by coming back from the share flow with an
 * AGENT_GUID. Contacts arrive as PagedList updates from ContactSearchViewModel and pass through
 * showContacts, which swaps between the list and the empty state and then calls updateListLayout
 * to place the share buttons. Typing in the search box is debounced and forwarded to the view
 * model, and each result repaints through the same observer. searchQuery, set on each search,
 * decides which header and empty text are shown. Either selection path calls
 * RelatedContactsViewModel.updatePartner and, in its callback, returns result code 1221 and
 * finishes.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding3.widget.textChanges
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.contacts.controllers.ContactSearchViewModel
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.data.model.Contact
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.controllers.ContactSectionCallbacks
import com.ralmetia.loans.client.controllers.ContactsAdapter
import com.ralmetia.loans.client.controllers.SectionHeaderDecoration
import com.ralmetia.loans.client.repository.RelatedContactsViewModel
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.snui.widget.SNUIIconButton
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showShortToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Every helper looks its views up with findViewById, so all of them must run after setContentView
 * in onCreate.
 */
class RelatedContactsAgentSelectActivity : BaseActivity() {

    /**
     * Stays null when the launching intent has no LOAN_GUID extra; it is passed unchanged to each
     * updatePartner call.
     */
    private var loanGuid: String? = null
    /**
     * Null only before onCreate sets it; both update paths treat null as false.
     */
    private var isPartnerType: Boolean? = null

    private val agentViewModel by viewModels<RelatedContactsViewModel> {
        defaultViewModelProviderFactory
    }

    private val contactViewModel: ContactSearchViewModel by viewModels<ContactSearchViewModel> {
        defaultViewModelProviderFactory
    }

    /**
     * Group synced by refreshContacts; onCreate observes the same PARTNERS group by naming it
     * directly.
     */
    private val contactType = ContactGroup.PARTNERS
    /**
     * Holds only the latest query and replays it to any new subscriber; it is fed by
     * onSearchTextChanged.
     */
    private val searchSubject: Subject<String> = ReplaySubject.createWithSize(1)
    /**
     * Last debounced search text; showContacts reads it to choose between the plain and the
     * search-result headers and empty messages.
     */
    private var searchQuery: String = ""

    /**
     * Filled by initComponent; because it is lateinit, reading it before injection throws.
     */
    @Inject
    internal lateinit var dataStore: AppPreferences
    /**
     * Assigned in onCreate before addItemDecoration, which hands it to ContactSectionCallbacks;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ContactsAdapter


    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.related_contacts_agent_select_activity)

        val agentSelectTitle = intent.extras?.getString("AGENT_SELECT_TITLE")
        loanGuid = intent.extras?.getString("LOAN_GUID")

        // Yields null when the intent has no extras at all. If extras exist but lack the key,
        // Bundle.getInt gives 0, which the next line counts as partner type.
        val agentType = intent.extras?.getInt("AGENT_SELECT_TYPE")
        // Represents partner type.  Otherwise agent.
        isPartnerType = agentType == 0


        // A missing AGENT_SELECT_TITLE is formatted into the title as the text null.
        navigator.setTitle(this.getString(R.string.related_contacts_agent_select_page_title, agentSelectTitle))
            .setBackListener { onBackPressed() }.bind()

        adapter = ContactsAdapter(applicationContext)
        findViewById<RecyclerView>(ViewIds.related_contact_list).adapter = adapter
        // Row taps go straight to selectContact; the subscription is registered through
        // addDisposable like the other streams here.
        addDisposable(adapter.contactClicks().subscribe { this.selectContact(it) })

        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        findViewById<RecyclerView>(ViewIds.related_contact_list).layoutManager = layoutManager
        // Needs the adapter set above, since the decoration reads sections through it.
        addItemDecoration()

        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.related_contact_swipe_layout)
        applyColorScheme(refreshLayout)
        // Each new PagedList, whether from the first load, a search or a sync, is rendered by
        // showContacts while this activity is started.
        contactViewModel.getContacts(ContactGroup.PARTNERS).observe(this) { contacts -> showContacts(contacts) }


        // Set up the clear (X) button on the edit text field
        findViewById<View>(ViewIds.sn_search_view).findViewById<ImageButton>(ViewIds.sn_clear_icon).setOnClickListener { view ->
            clearSearchText(
                view
            )
        }

        // textChanges emits the current text on subscribe, so the first debounced value also calls
        // search with an empty query.
        addDisposable(findViewById<View>(ViewIds.sn_search_view).findViewById<EditText>(ViewIds.sn_search_text_view).textChanges()
            .debounce(100L, TimeUnit.MILLISECONDS)
            .subscribe({ this.onSearchTextChanged(it) }, { this.onSearchError(it) })
        )

        // A second subscription on the same field turns debounced text into a blank flag, drops
        // repeats and moves the result to the main thread, since debounce emits on a background
        // scheduler. Example: typing a and deleting it within 100 ms emits only the empty text,
        // whose flag equals the previous one, so nothing reaches updateClearIcon.
        addDisposable(findViewById<View>(ViewIds.sn_search_view).findViewById<EditText>(ViewIds.sn_search_text_view).textChanges()
            .debounce(100L, TimeUnit.MILLISECONDS)
            .map(BlankTextPredicate)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isEmpty: Boolean ->
                this.updateClearIcon(isEmpty)
            }
        )

        findViewById<SwipeRefreshLayout>(ViewIds.related_contact_swipe_layout).setOnRefreshListener { onRefresh() }

        // With the flag off, the share buttons stay hidden, since updateListLayout returns before
        // showing any of them.
        if (userPermissions.isEnabled("unified_share_flow_enabled")) {
            // One listener serves all three share buttons, and each opens the same share flow.
            val shareFlowListener = View.OnClickListener {
                openShareFlow(
                    it
                )
            }

            findViewById<SNUIIconButton>(ViewIds.related_contacts_full_list_share_button).setOnClickListener(shareFlowListener)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_list_share_button).setOnClickListener(shareFlowListener)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_empty_share_button).setOnClickListener(shareFlowListener)

            findViewById<SNUIIconButton>(ViewIds.related_contacts_full_list_share_button).innerText =
                this.getString(R.string.related_contacts_share_button_text)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_list_share_button).innerText =
                this.getString(R.string.related_contacts_share_button_text)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_empty_share_button).innerText =
                this.getString(R.string.related_contacts_share_button_text)

            findViewById<SNUIIconButton>(ViewIds.related_contacts_full_list_share_button).imageDrawable =
                ContextCompat.getDrawable(applicationContext, R.drawable.sn_icon_person_add)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_list_share_button).imageDrawable =
                ContextCompat.getDrawable(applicationContext, R.drawable.sn_icon_person_add)
            findViewById<SNUIIconButton>(ViewIds.related_contacts_empty_share_button).imageDrawable =
                ContextCompat.getDrawable(applicationContext, R.drawable.sn_icon_person_add)
        } else {
            setGone(findViewById<LinearLayout>(ViewIds.related_contacts_full_list_button_container))
            setGone(findViewById<SNUIIconButton>(ViewIds.related_contacts_list_share_button))
            setGone(findViewById<SNUIIconButton>(ViewIds.related_contacts_empty_share_button))
        }
    }

    /**
     * Runs after each showContacts and picks one of three layouts: a list longer than its
     * viewport, a list that fits, or no contacts.
     */
    private fun updateListLayout(contacts: PagedList<Contact>?) {
        if (!userPermissions.isEnabled("unified_share_flow_enabled")) return

        // hasHiddenItems reads the layout manager as it stands when this runs.
        val hasHiddenItems = hasHiddenItems()

        if (hasHiddenItems && contacts != null && !contacts.isEmpty()) {
            setVisible(findViewById<LinearLayout>(ViewIds.related_contacts_full_list_button_container))
            setGone(findViewById<SNUIIconButton>(ViewIds.related_contacts_list_share_button))

            // Update the constraint for the list
            val localConstraints = ConstraintSet()
            localConstraints.clone(findViewById<ConstraintLayout>(ViewIds.related_contacts_layout))
            // Arguments 4 and 3 are ConstraintSet.BOTTOM and ConstraintSet.TOP, so the list's
            // bottom is pinned to the top of the full-list button container with no margin.
            localConstraints.connect(
                R.id.related_contact_list,
                4,
                R.id.related_contacts_full_list_button_container,
                3,
                0
            )
            localConstraints.applyTo(findViewById<ConstraintLayout>(ViewIds.related_contacts_layout))

            // Update the layout for the list
            val layoutParams = findViewById<RecyclerView>(ViewIds.related_contact_list).layoutParams
            // Height 0 means match-constraint, so the list fills the space above the button
            // container instead of running under it.
            layoutParams.height = 0
            findViewById<RecyclerView>(ViewIds.related_contact_list).layoutParams = layoutParams

        } else if (contacts != null && !contacts.isEmpty()) {
            setGone(findViewById<LinearLayout>(ViewIds.related_contacts_full_list_button_container))
            setVisible(findViewById<SNUIIconButton>(ViewIds.related_contacts_list_share_button))

            // Update the constraint for the list
            val localConstraints = ConstraintSet()
            localConstraints.clone(findViewById<ConstraintLayout>(ViewIds.related_contacts_layout))
            // Drops the bottom constraint set by the other branch, so a wrap-content list is no
            // longer stretched to the button container.
            localConstraints.clear(R.id.related_contact_list, 4)
            localConstraints.applyTo(findViewById<ConstraintLayout>(ViewIds.related_contacts_layout))

            // Update the layout for the list
            val layoutParams = findViewById<RecyclerView>(ViewIds.related_contact_list).layoutParams
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            findViewById<RecyclerView>(ViewIds.related_contact_list).layoutParams = layoutParams
        } else {
            // Empty state: showContacts already shows the empty container, whose own share button
            // keeps the setup from onCreate.
            setGone(findViewById<LinearLayout>(ViewIds.related_contacts_full_list_button_container))
            setGone(findViewById<SNUIIconButton>(ViewIds.related_contacts_list_share_button))
        }
    }

    /**
     * Setting empty text passes through both textChanges streams, so after the debounce the search
     * resets and the clear icon hides.
     */
    private fun clearSearchText(view: View) {
        findViewById<View>(ViewIds.sn_search_view).findViewById<EditText>(ViewIds.sn_search_text_view).setText("")
    }

    /**
     * showContacts reads searchQuery when the view model delivers the filtered list.
     */
    private fun onSearchTextChanged(text: CharSequence) {
        contactViewModel.search(text.toString())
        searchSubject.onNext(text.toString())
        searchQuery = text.toString()
    }

    private fun onSearchError(throwable: Throwable) {
        reportError(throwable)
    }

    /**
     * Hides or shows the clear button based on [isEmpty] param
     */
    private fun updateClearIcon(isEmpty: Boolean) {
        // isEmpty is also true for whitespace-only text, so three spaces hide the icon.
        findViewById<View>(ViewIds.sn_search_view).findViewById<ImageButton>(ViewIds.sn_clear_icon).visibility =
            if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun onRefresh() {
        refreshContacts()
    }

    /**
     * Request code 775 is what onActivityResult matches in order to read the chosen AGENT_GUID.
     */
    private fun openShareFlow(view: View) {
        val intent = Intent(this, UnifiedShareFlowActivity::class.java)
        intent.putExtra("FROM_RELATED_CONTACTS", true)
        this.startActivityForResult(intent, 775)
    }

    /**
     * Refreshes contact source.
     */
    private fun refreshContacts() {
        // Outside test mode, a pull only stops the spinner and shows the app version in a toast;
        // no sync runs.
        val context = this.applicationContext ?: return
        if (isTestMode(context)) {
            contactViewModel.syncSource(contactType)
        } else {
            setLoading(false)
            showShortToast(context, getAppVersion(context))
        }
    }

    private fun clearItemDecorations() {
        // Removing at index 0 until the count reaches zero clears decorations however many were
        // added.
        while (findViewById<RecyclerView>(ViewIds.related_contact_list).getItemDecorationCount() > 0) {
            findViewById<RecyclerView>(ViewIds.related_contact_list).removeItemDecorationAt(0)
        }
    }

    /**
     * Update the selected agent.
     */
    private fun selectContact(contact: Contact) {
        // The spinner shows until updatePartner's callback returns result 1221 to the caller and
        // closes the screen. A null isPartnerType counts as agent.
        this.setLoading(true)
        agentViewModel.updatePartner(loanGuid, contact.contactId.id, isPartnerType ?: false) {
            setResult(1221)
            this.finish()
        }
    }

    /**
     * Null and empty lists are treated alike.
     */
    private fun showContacts(contacts: PagedList<Contact>?) {
        if (contacts == null || contacts.isEmpty()) {
            setGone(findViewById<RecyclerView>(ViewIds.related_contact_list))
            setVisible(findViewById<TextView>(ViewIds.related_contacts_list_header))

            // The search text picks the message: with no query the no-contacts string is shown,
            // otherwise the query is formatted into the no-match string.
            findViewById<TextView>(ViewIds.related_contacts_empty_text).text = if (searchQuery.isEmpty())
                this.getString(R.string.related_contacts_agent_select_empty_contacts)
            else
                this.getString(R.string.related_contacts_agent_select_empty_search, searchQuery)


            findViewById<TextView>(ViewIds.related_contacts_list_header).text =
                this.getString(R.string.related_contacts_agent_select_no_results_found)
            setVisible(findViewById<LinearLayout>(ViewIds.related_contacts_empty_container))
            setGone(findViewById<LinearLayout>(ViewIds.related_contacts_full_list_button_container))
        } else {
            setVisible(findViewById<RecyclerView>(ViewIds.related_contact_list))

            // The section header decoration is used only on the unfiltered list; search results
            // get a single top-matches header instead.
            if (searchQuery.isEmpty()) {
                addItemDecoration()
                setGone(findViewById<TextView>(ViewIds.related_contacts_list_header))
            } else {
                clearItemDecorations()
                findViewById<TextView>(ViewIds.related_contacts_list_header).text =
                    this.getString(R.string.related_contacts_agent_select_top_matches)
                setVisible(findViewById<TextView>(ViewIds.related_contacts_list_header))
            }

            setGone(findViewById<LinearLayout>(ViewIds.related_contacts_empty_container))

            (findViewById<RecyclerView>(ViewIds.related_contact_list).adapter as? ContactsAdapter)?.submitList(contacts)
        }
        // Ends any spinner started by a pull or a sync, on both branches.
        setLoading(false)
        updateListLayout(contacts)
    }

    private fun addItemDecoration() {
        // The guard keeps it at one decoration, since this is called from onCreate and again on
        // each unfiltered result.
        if (findViewById<RecyclerView>(ViewIds.related_contact_list).getItemDecorationCount() == 0) {
            findViewById<RecyclerView>(ViewIds.related_contact_list).addItemDecoration(
                SectionHeaderDecoration(
                    applicationContext,
                    ContactSectionCallbacks(adapter),
                    R.color.white
                )
            )
        }
    }

    private fun setLoading(loading: Boolean) {
        findViewById<SwipeRefreshLayout>(ViewIds.related_contact_swipe_layout).isRefreshing = loading
    }

    /**
     * Whether the list has items past the one reported by the layout manager.
     */
    private fun hasHiddenItems(): Boolean {
        // The cast holds because onCreate installs a LinearLayoutManager.
        val layoutManager = findViewById<RecyclerView>(ViewIds.related_contact_list).layoutManager as LinearLayoutManager
        val adapter = findViewById<RecyclerView>(ViewIds.related_contact_list).adapter
            ?: return false
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val items = adapter.itemCount
        // Example: with 10 items and position 6 last visible, 6 < 9 gives true; with no items, -1
        // < -1 gives false. If items exist but none is laid out yet, findLastVisibleItemPosition
        // returns NO_POSITION (-1), which also reads as true.
        return lastVisible < items - 1
    }

    /**
     * A null throwable skips logging but still stops the spinner.
     */
    override fun reportError(throwable: Throwable?) {
        throwable?.let {
            throwable.printStackTrace()
            logUtils.logError(it)
        }

        this.setLoading(false)
    }

    /**
     * Blank means empty or only whitespace, so two spaces map to true.
     */
    private object BlankTextPredicate : Function<CharSequence, Boolean> {
        override fun apply(text: CharSequence): Boolean =
            text.isBlank()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the share flow's request code is handled. The returned AGENT_GUID, which is null
        // when data carries no extras, goes to updatePartner, and the callback closes the screen
        // with 1221.
        if (requestCode == 775) {
            val agentGuid = data?.extras?.getString("AGENT_GUID")
            agentViewModel.updatePartner(loanGuid, agentGuid, isPartnerType==true)
            {
                this.setResult(1221)
                this.finish()
            }
        }
    }

    companion object
}

// The button's icon as the property onCreate sets it by.
private var SNUIIconButton.imageDrawable: android.graphics.drawable.Drawable?
    get() = findViewById<android.widget.ImageView>(com.ralmetia.resources.IdRes.snui_icon_button_image).drawable
    set(value) = setImageDrawable(value)
