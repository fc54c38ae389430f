/*
 * Shows one contact group in a list, feeds it from the activity-scoped ContactSearchViewModel, and
 * reports picks to the host activity. newInstance stores the group and chooser flag as arguments,
 * and onCreateView reads them back. onViewCreated builds the adapters, wires the buttons and
 * loading and error streams, then posts loadContacts. loadContacts either asks for READ_CONTACTS
 * (phone group) or observes the view model's paged list, and onContactsChanged drives the empty
 * state, share button and tab count. When the refreshed-UI permission is on and the chooser flag
 * is off, a second "recent" list is filled from fetchOwnerContacts and refetched after each
 * app-user or prospect selection.
 */
package com.ralmetia.contacts.controllers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.api.ApiServices
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.attachHideKeyboard
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.mutateWithProvider
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showShortToast
import com.ralmetia.ui.util.toObservable
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.cache.dao.ContactsMetaStore as PagedContactsHistory
import com.ralmetia.contacts.Contact
import com.ralmetia.contact.share.ContactSharer
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.snui.widget.SNUIIconButton
import androidx.paging.PagedList
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.UpdateUserRecentActivityMutation
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Argument key for the group's enum name, written by newInstance and parsed with
 * ContactGroup.valueOf in onCreateView.
 */
private const val ARG_SOURCE_TYPE = "SOURCE_TYPE"

/**
 * Argument key for the chooser flag. Every refreshed-UI branch checks !fromContactChooser first,
 * so when this is true the recent list, section headers, owner-contact fetch and recent-activity
 * update are all skipped.
 */
private const val ARG_FROM_CONTACT_CHOOSER = "FROM_CONTACT_CHOOSER"

class ShareContactsFragment : BaseFragment() {

    /**
     * Implemented by the host activity; getSelectionListener casts the activity, so a host without
     * it receives nothing. The contact is null when the add-new-contact button is used.
     */
    interface ContactSelectionListener {
        fun onContactSelected(contact: Contact?, source: ContactGroup)
    }

    @Inject
    lateinit var picassoUtils: ImageLoader

    @Inject
    lateinit var contactsRepository: ContactSharer

    @Inject
    lateinit var loanRepository: LoanRepository

    @Inject
    lateinit var userPermissions: PermissionChecker

    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var pagedContactsHistory: PagedContactsHistory

    @Inject
    lateinit var snServiceProvider: ApiServices

    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var sessionStorage: SessionStorage

    /**
     * Last READ_CONTACTS answer. Null means none is stored yet or it was reset by the load button;
     * granted == false makes loadContacts return early and, with an empty list, shows the load
     * button.
     */
    private var latestPermission: Permission? = null

    /**
     * Built from the host activity in onViewCreated, which is why loadContacts is posted from
     * there instead of being called earlier.
     */
    private lateinit var rxPermissions: RxPermissions

    private var fromContactChooser = false

    /**
     * Set in onCreateView and used as the key for every view model query and for the selection
     * callback.
     */
    private lateinit var source: ContactGroup

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Scoped to the host activity, so fragments for other groups share this instance and every
     * query is keyed by source.
     */
    private val viewModel by activityViewModels<ContactSearchViewModel>()

    companion object Factory {
        // The group is stored by its enum name so onCreateView can rebuild it with valueOf.
        fun newInstance(contactsSource: ContactGroup, fromContactChooser: Boolean): ShareContactsFragment {
            return ShareContactsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SOURCE_TYPE, contactsSource.name)
                    putBoolean(ARG_FROM_CONTACT_CHOOSER, fromContactChooser)
                }
            }
        }
    }

    /**
     * The cast requires a BaseActivity host. When the named refresh fires, the spinner is turned
     * on before refreshContacts runs, so the spinner shows even on the branch that only stops it
     * again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as BaseActivity).registerReceiver("REFRESH_CONTACTS_FRAGMENT") {
            setRefreshing(true)
            refreshContacts()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // valueOf needs an exact constant name, which newInstance supplies through name.
        source =
            ContactGroup.valueOf(arguments?.getString(ARG_SOURCE_TYPE) ?: "")
        fromContactChooser = arguments?.getBoolean(ARG_FROM_CONTACT_CHOOSER) ?: false
        return inflater.inflate(
            R.layout.share_contact_list_fragment,
            container, false
        )
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        v.attachHideKeyboard()
        // The empty state starts hidden; onContactsChanged decides it once data arrives.
        view?.findViewById<View>(ViewIds.empty_contacts_view)?.setGone()
        val hostActivity = requireActivity()
        rxPermissions = RxPermissions(hostActivity)
        // This is the refreshed-UI condition, recomputed the same way in several methods: the
        // chooser flag must be off and the "hasRefreshedContactUI" permission check must pass.
        val hasNewSearch =
            !fromContactChooser && userPermissions.checkPermission("hasRefreshedContactUI")
        val adapter = ContactAdapter(v.context, picassoUtils, hasNewSearch).apply {
            // Taps on the main list go through handleContactSelected. The subscription is held in
            // the fragment's disposables.
            addDisposable(this.observeClicks().subscribe { contact ->
                handleContactSelected(contact)
            })
        }
        view?.findViewById<RecyclerView>(ViewIds.contact_list)?.apply {
            this.adapter = adapter
            this.layoutManager =
                LinearLayoutManager(v.context).apply { orientation = LinearLayoutManager.VERTICAL }
        }

        if (!fromContactChooser && userPermissions.checkPermission("hasRefreshedContactUI")) {
            // Recent contacts list for the refreshed contact UI
            val adapter2 =
                ContactListAdapter(v.context, picassoUtils, {
                    // The adapter is given a callback that puts the recent list back at its first
                    // item.
                    view?.findViewById<RecyclerView>(ViewIds.recent_contacts_list)?.scrollToPosition(0)
                }).apply {
                    addDisposable(this.clickEvents().subscribe { contact ->
                        handleContactSelected(contact)
                    })
                }
            view?.findViewById<RecyclerView>(ViewIds.recent_contacts_list)?.apply {
                this.adapter = adapter2
            }
            // Pull-to-refresh is tied to the app bar offset; see onAppBarOffsetChanged.
            view?.findViewById<AppBarLayout>(ViewIds.app_bar)?.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    onAppBarOffsetChanged(
                        appBarLayout,
                        verticalOffset
                    )
                })
        }

        // hook up interactions
        view?.findViewById<TextView>(ViewIds.add_new_contact_button)?.setOnClickListener {
            logUtils.logEvent("SHARE_select_new_contact_from_search")
            // A null contact tells the host to create a new contact in this group.
            getSelectionListener()?.onContactSelected(null, source)
        }

        view?.findViewById<TextView>(ViewIds.load_phone_contacts_button)?.setOnClickListener {
            // If the user denied but Android still allows asking, clearing latestPermission lets
            // loadContacts pass its denial guard and request again. Otherwise, including when no
            // answer is stored, the app's system settings page opens and the host activity
            // finishes.
            if (latestPermission?.shouldShowRequestPermissionRationale == true) {
                latestPermission = null
                loadContacts()
            } else {
                startActivity(Intent().apply {
                    action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", app.packageName, null)
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    data = uri
                })
                activity?.finish()
            }
        }

        view?.findViewById<SNUIIconButton>(ViewIds.share_app_button)?.apply {
            this.innerText = getString(R.string.share_app)
            this.setImageDrawable(
                ResourcesCompat.getDrawable(this@ShareContactsFragment.resources, R.drawable.sn_icon_person_add, null)
            )
        }

        // Section headers for the main list come from the same ContactAdapter instance.
        if (!fromContactChooser && userPermissions.checkPermission("hasRefreshedContactUI")) {
            view?.findViewById<RecyclerView>(ViewIds.contact_list)?.addItemDecoration(
                SectionHeaderDecoration(this.context, ContactHeaderProvider(adapter))
            )
        }

        view!!.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container).applyColorScheme()

        // Network errors for this group go to reportError, which logs them and stops the spinner.
        viewModel.getNetworkErrors(source).observe(viewLifecycleOwner) { error ->
            this@ShareContactsFragment.reportError(error)
        }

        // startWith(false) gives an initial hidden state, and distinctUntilChanged drops repeats.
        // Debounce keeps only a value that holds for 500 ms: true followed by false 300 ms later
        // emits just false, so short loads never flash the indicator. Debounce emits off the main
        // thread, hence observeOn.
        addDisposable(
            viewModel.getRequestStatus(source).toObservable(viewLifecycleOwner)
                .startWith(false)
                .distinctUntilChanged()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onLoadingChanged(it) }
        )

        // Posting runs the load after the current main-thread message, once this setup has
        // returned.
        Handler(Looper.getMainLooper()).post {
            loadContacts()
        }

        view?.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container)?.setOnRefreshListener {
            refreshContacts()
        }
    }

    private fun getSelectionListener(): ContactSelectionListener? {
        // A safe cast, so a host that doesn't implement the interface yields null.
        return activity as? ContactSelectionListener
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // An offset of 0 means the app bar is fully expanded. Any collapse gives a negative offset
        // and disables pull-to-refresh, so scrolling the list up doesn't start a refresh.
        if (verticalOffset == 0) {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container)?.isEnabled = true
        } else {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container)?.isEnabled = false
        }
    }

    private fun refreshContacts() {
        context?.apply {
            // Only when isTestMode is true does a refresh resync. Otherwise the spinner is stopped
            // and a toast with the app version is shown.
            if (isTestMode()) {
                // Under the refreshed UI, the recent container is hidden and refetched;
                // showContactList shows it again only if the result is non-empty.
                viewModel.syncSource(source)
                val hasUnifiedSearchUI =
                    !fromContactChooser && userPermissions.checkPermission("hasRefreshedContactUI")
                if (hasUnifiedSearchUI) {
                    view?.findViewById<View>(ViewIds.recent_contacts_container)?.setGone()
                    fetchContacts()
                }
            } else {
                setRefreshing(false)
                showShortToast(getAppVersion())
            }
        }
    }

    /**
     * Owner contacts are keyed by source, the profile's appUserUuid and the stored account type,
     * with an empty string when the type is absent. If the view model returns null, the safe-call
     * chain subscribes to nothing. Identical lists are skipped, and a burst within 500 ms yields
     * only its last list. Errors go to reportError, which also stops the spinner.
     */
    private fun fetchContacts() {
        // Like the one in loadContacts, this subscription is added to the view model disposable set.
        viewModel.fetchOwnerContacts(
            source,
            userPermissions.getProfileInfo().appUserUuid,
            sessionStorage.getString("account_type") ?: ""
        )
            ?.distinctUntilChanged()
            ?.debounce(500, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())

            ?.subscribe(
                {
                    showContactList(it ?: emptyList())
                },
                {
                    this@ShareContactsFragment.reportError(it)
                })
            ?.let { addViewModelDisposable(it) }
    }

    private fun loadContacts() {

        when (source) {
            ContactGroup.PHONE_CONTACTS -> {
                // A stored explicit denial stops the automatic request; only the load button
                // clears it.
                if (latestPermission?.granted == false) {
                    return // don't do anything, they explicitly declined
                }
                // requestEach emits one Permission per requested permission, here exactly one,
                // which onPermissionResult stores and acts on.
                addViewModelDisposable(
                    rxPermissions.requestEach(Manifest.permission.READ_CONTACTS)
                        .subscribe {
                            onPermissionResult(it)
                        }
                )
            }
            else -> {
                // Non-phone groups need no permission and observe the paged list at once, bound to
                // the view lifecycle.
                viewModel.getContacts(source).observe(viewLifecycleOwner) { result ->
                    this@ShareContactsFragment.onContactsChanged(result)
                }

                val fetchOwnerContact = !fromContactChooser && userPermissions.checkPermission("hasRefreshedContactUI")

                // This is the same pipeline as fetchContacts, but errors are only printed here and
                // the spinner is not cleared.
                if (fetchOwnerContact) {
                    viewModel.fetchOwnerContacts(
                        source,
                        userPermissions.getProfileInfo().appUserUuid,
                        sessionStorage.getString("account_type") ?: ""
                    )
                        ?.distinctUntilChanged()
                        ?.debounce(500, TimeUnit.MILLISECONDS)
                        ?.observeOn(AndroidSchedulers.mainThread())

                        ?.subscribe(
                            {
                                showContactList(it ?: emptyList())
                            },
                            {
                                it.printStackTrace()
                            })
                        ?.let { addViewModelDisposable(it) }
                }

            }
        }
    }

    /**
     * The host is notified first, for every contact. Then, for app users and prospects under the
     * refreshed UI only, the recent-activity mutation runs; when it completes the recent list is
     * refetched so the pick can show there. A failure is only logged.
     */
    private fun handleContactSelected(contact: Contact) {
        getSelectionListener()?.onContactSelected(contact, source)
        var hasUnifiedSearchEnabled =
            !fromContactChooser && userPermissions.checkPermission("hasRefreshedContactUI")
        if (contact is Contact.AppUserContact || contact is Contact.ProspectContact) {
            if (hasUnifiedSearchEnabled) {
                addDisposable(
                    updateRecentActivity(contact, contact.user.guid).subscribe({
                        fetchContacts()
                    }, {
                        logUtils.logError(it)
                    })
                )
            }
        }
    }

    /**
     * Both branches send the same mutation and differ only in the type string: "app_user" for
     * AppUserContact and "prospect" for any other contact. firstElement takes the first response
     * and maps it to completion; an empty stream also completes. The work runs on the io
     * scheduler, so the caller's success callback does too, and fetchContacts then moves results
     * back to the main thread.
     */
    private fun updateRecentActivity(contact: Contact, userGuid: String): Completable {
        if (contact is Contact.AppUserContact) {
            return UpdateUserRecentActivityMutation(
                userGuid,
                "app_user"
            )
                .mutateWithProvider(snServiceProvider)
                .firstElement()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    Completable.complete()
                }
        } else {
            return UpdateUserRecentActivityMutation(
                userGuid,
                "prospect"
            )
                .mutateWithProvider(snServiceProvider)
                .firstElement()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    Completable.complete()
                }
        }
    }

    private fun onContactsChanged(contacts: PagedList<Contact>?) {
        // The elvis operator binds tighter than >, so this is (size or 0) > 0: null gives 0 > 0,
        // which is false, and a three-item list gives true.
        val hasAccessToContactsPermission = contacts?.size ?: 0 > 0
        // The load button appears only for the phone group after an explicit denial with nothing
        // loaded; every other case hides it.
        if (source == ContactGroup.PHONE_CONTACTS && latestPermission?.granted == false && !hasAccessToContactsPermission) {
            view?.findViewById<TextView>(ViewIds.load_phone_contacts_button)?.setVisible()
        } else {
            view?.findViewById<TextView>(ViewIds.load_phone_contacts_button)?.setGone()
        }
        val adapter = view?.findViewById<RecyclerView>(ViewIds.contact_list)?.adapter as? ContactAdapter
        adapter?.submitList(contacts)
        val hasUnifiedSearchEnabled =
            !fromContactChooser && userPermissions.checkPermission("hasRefreshedContactUI")
        if (hasUnifiedSearchEnabled) {

            // The share button requires both the "unified_share_flow_enabled" permission and
            // partner status; otherwise it is hidden.
            val allowYourContactCollection = userPermissions.checkPermission("unified_share_flow_enabled") &&
                userPermissions.isPartner()
            if (allowYourContactCollection) {
                // On success, the button is shown and starts UnifiedShareFlowActivity for request
                // code 123, adding the profile's partner as an extra when the user is a partner or
                // the profile has one. On failure, the error is reported and the button hidden.
                addDisposable(profileProvider.loadCurrentProfile(false).subscribe({ profile ->
                    view?.findViewById<SNUIIconButton>(ViewIds.share_app_button)?.apply {
                        this.setVisible()
                        this.setOnClickListener {
                            // go to the next step of the flow
                            logUtils.logEvent("SHARE_flow_start")
                            val shareFlowIntent =
                                    Intent(activity, UnifiedShareFlowActivity::class.java)
                            if (userPermissions.isPartner() || profile.partner != null) {
                                shareFlowIntent.putExtra("partner", profile.partner)
                            }
                            (this@ShareContactsFragment).startActivityForResult(shareFlowIntent, 123)
                        }
                    }
                }, {
                    this@ShareContactsFragment.reportError(it)
                    view?.findViewById<View>(ViewIds.share_app_button)?.setGone()
                }))
            } else {
                    view?.findViewById<View>(ViewIds.share_app_button)?.setGone()
            }

            // Under the refreshed UI, an empty or null list swaps the list container for the empty
            // view.
            if (contacts.isNullOrEmpty()) {
                view?.findViewById<View>(ViewIds.empty_contacts_view)?.setVisible()
                view?.findViewById<View>(ViewIds.contact_list_container)?.setGone()
            } else {
                view?.findViewById<View>(ViewIds.empty_contacts_view)?.setGone()
                view?.findViewById<View>(ViewIds.contact_list_container)?.setVisible()
            }
        } else {
            // Without the refreshed UI, the empty view stays hidden whatever the count.
            view?.findViewById<View>(ViewIds.empty_contacts_view)?.setGone()
        }

        adapter?.submitList(contacts)

        // Any delivered result ends a running pull-to-refresh.
        if (view?.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container)?.isRefreshing == true) {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container)?.isRefreshing = false
        }

        // The tab count sums the cached totalCount of each type in the group, and types with no
        // cached entry add nothing. For example, types with totals 12 and 5 put 17 on this group's
        // tab.
        if (activity is TabbedContactsActivity) {
            var contactsTotal = 0
            this.source.types.forEach {
                pagedContactsHistory.getStorefrontContacts(it)?.apply {
                    contactsTotal += this.totalCount
                }
            }
            (activity as TabbedContactsActivity).apply {
                this.updateContactTabCount(source, contactsTotal)

            }
        }
    }

    /**
     * Fills the recent list: null or empty hides its container; otherwise the container is shown,
     * the empty view is hidden and the list is submitted to the ContactListAdapter.
     */
    private fun showContactList(contacts: List<Contact>?) {
        if (contacts.isNullOrEmpty()) {
            view?.findViewById<View>(ViewIds.recent_contacts_container)?.setGone()
        } else {
            view?.findViewById<View>(ViewIds.recent_contacts_container)?.setVisible()
            view?.findViewById<View>(ViewIds.empty_contacts_view)?.setGone()
            val adapter = view?.findViewById<RecyclerView>(ViewIds.recent_contacts_list)?.adapter as? ContactListAdapter
            adapter?.submitList(contacts)
        }
    }

    /**
     * A null throwable skips logging but still stops the spinner.
     */
    override fun reportError(throwable: Throwable?) {
        if (throwable != null) {
            throwable.printStackTrace()
            logUtils.logError(throwable)
        }
        setRefreshing(false)
    }

    private fun setRefreshing(flag: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container)?.isRefreshing = flag
    }

    /**
     * Stores the answer so loadContacts and the load button can consult it. If granted, the list
     * container is shown and the paged list observed. If denied, the list is hidden, the spinner
     * stopped and the load button revealed.
     */
    private fun onPermissionResult(it: Permission) {
                latestPermission = it
                if (it.granted) {
                    view?.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container)?.setVisible()
                    viewModel.getContacts(source).observe(viewLifecycleOwner) { result ->
                        this@ShareContactsFragment.onContactsChanged(result)
                    }
                } else {
                    view?.findViewById<SwipeRefreshLayout>(ViewIds.contact_list_container)?.setGone()
                    setRefreshing(false)
                    view?.findViewById<TextView>(ViewIds.load_phone_contacts_button)?.visibility = View.VISIBLE
                }
    }

    private fun onLoadingChanged(it: Boolean) {
        // Exceptions from the view calls are caught here so they don't reach the loading
        // subscription, which has no error handler.
        try {
            if (it) {
                view?.findViewById<View>(ViewIds.loading_indicator)?.setVisible()
            } else {
                view?.findViewById<View>(ViewIds.loading_indicator)?.setGone()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
