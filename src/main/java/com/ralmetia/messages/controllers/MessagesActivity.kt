/*
 * Shows the user's messages as a paged list with pull-to-refresh, and sends each tapped message to
 * the screen its action names. Each PagedList from vm.messageList goes through observeMessages to
 * onMessagesLoaded. That method switches between the list and the empty text, then submits the
 * list to MessagesAdapter, which decrypts every item through messageUtils before a MessageCard
 * binds it. A local "sn_message" broadcast with refresh=true counts new messages and offers a
 * snackbar; tapping it reloads the list into a fresh adapter. handleMessageClick marks the message
 * read and builds an intent for its action. Several actions launch through startWithLoanContext,
 * which can wait for the view model to validate a loan context first.
 */
package com.ralmetia.messages.controllers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.proto.header.PageHeader.ContextType.LOAN
import com.ralmetia.proto.header.PageHeader.ContextType.LOAN_APP
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.ui.dialog.ProgressDialogConfig
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import com.ralmetia.loans.client.activities.MyLoanActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.message.Message
import com.ralmetia.messages.views.MessageCard
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.push.notifications.MessageRepository
import com.ralmetia.underwriting.views.AUSActivity
import com.ralmetia.ui.util.CrashReporter
import com.ralmetia.ui.util.FooterBinder
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.openUrl
import androidx.core.net.toUri
import com.ralmetia.ui.util.urlDecode
import io.reactivex.Single
import java.net.URL
import javax.inject.Inject

/**
 * The lateinit fields below are filled by initComponent through UiInjector; reading one before
 * injection throws UninitializedPropertyAccessException.
 */
class MessagesActivity : BaseActivity() {

    @Inject
    lateinit var messageRepository: ImageLoader
    @Inject
    lateinit var profileProvider: ProfileRepository
    @Inject
    lateinit var dataStore: AppPreferences
    @Inject
    lateinit var permissions: PermissionChecker
    /**
     * Supplies refresh, mark-read, mark-all, undo, the unread count in metaData and the per-item
     * decryption this screen uses.
     */
    @Inject
    lateinit var messageUtils: MessageRepository
    /**
     * Read in handleMessageClick for the account type, the login state and the token sent as a
     * header.
     */
    @Inject
    lateinit var sessionStorage: SessionStorage
    @Inject
    lateinit var app: GlobalApplication

    /**
     * Used only when multi_loan_apps_enabled is granted; without it MyLoanActivity is started
     * directly.
     */
    @Inject
    lateinit var myLoanActivityResolver: LandingRouteResolver
    /**
     * Holds only the most recently created dialog, so dismiss reaches that one alone.
     */
    private var progressDialog: ProgressDialogConfig? = null

    /**
     * Holds newMessageCount, loadingState, messageList and the loan context checks; viewModels()
     * scopes it to this activity, so it outlives configuration changes.
     */
    private val vm: MessagesViewModel by viewModels()
    /**
     * Set by the View action of the new-message snackbar; the next onMessagesLoaded installs a new
     * adapter instead of diffing into the current one, then clears the flag.
     */
    private var resetAdapterOnLoad: Boolean = false

    /**
     * Assigned in onCreate before any click can happen; in view_url its emitted Boolean becomes
     * usingCustomTabs.
     */
    private lateinit var customTabService: Single<Boolean>

    /**
     * This field is reassigned when the adapter is swapped, so code must read it each time rather
     * than keep the old instance.
     */
    private var adapter: MessagesAdapter = MessagesAdapter()

    // Listens for new messages, counts them and offers to reload the list
    private val localBroadcastReceiver = object : BroadcastReceiver() {
        // Broadcasts without refresh=true are ignored. Each qualifying one adds one to the count,
        // so three before the user reacts show the plural text built for 3.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("refresh", false)) {
                vm.newMessageCount = vm.newMessageCount + 1
                val newMessage = resources.getQuantityString(
                    R.plurals.af_notification_count,
                    vm.newMessageCount,
                    vm.newMessageCount
                )
                // The snackbar is anchored to the swipe container and lasts 5000 ms; a later
                // broadcast shows a new one with the higher count.
                val pop: Snackbar = SnackbarHelper.makeSnackbar(
                    findViewById(ViewIds.swipe_container),
                    newMessage,
                    resources.getDrawable(R.drawable.sn_icon_mail, null), 5000
                )
                // View shows the spinner, zeroes the count, asks for a refresh and flags the next
                // loaded list to use a new adapter.
                pop.setAction(
                    getString(R.string.view)
                ) { _ ->
                    showRefreshing()
                    vm.newMessageCount = 0
                    messageUtils.refresh()
                    resetAdapterOnLoad = true
                }
                pop.show()
            }
        }
    }

    /**
     * Thin wrapper so the Rx callback in view_url can open a URL with optional headers and the
     * chosen tab mode.
     */
    private fun openUrlInCustomTab(url: String, headers: Bundle?, usingCustomTabs: Boolean) {
        openUrl(
            context = this,
            url = url,
            headers = headers,
            usingCustomTabs = usingCustomTabs
        )
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * When started with FROM_PUSH=true, back opens LoInfoActivity instead of the default back
     * step, and this activity is not finished here. Any exception falls back to the default
     * behaviour.
     */
    override fun onBackPressed() {
        try {
            if (intent.getBooleanExtra("FROM_PUSH", false)) {
                startActivity(Intent(this, LoInfoActivity::class.java))
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            super.onBackPressed()
        }

    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fade animations apply to the transition into this screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.main_msgs)
        // A secure window keeps its content out of screenshots and off non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        app.initialize()
        customTabService = chatEnabledStream

        navigator
            .toolbar()
            .setTitle(R.string.notifications)
            .setMenuClickListener(::onMenuButtonClick)
            .show()

        // A caller can pass error_message to show a short toast as soon as the screen opens.
        if (intent.hasExtra("error_message")) {
            Toast.makeText(this, intent.getStringExtra("error_message"), Toast.LENGTH_SHORT).show()
        }

        findViewById<RecyclerView>(ViewIds.list).visibility = View.VISIBLE
        // A null or false loading state dismisses the progress dialog, and true creates a new one
        // (see the overload below).
        vm.loadingState.observe(this) { loading -> onProgressVisibilityChanged(loading) }

        // The refresh is requested before messageList is observed; whatever the repository emits
        // reaches onMessagesLoaded once the observer is attached.
        messageUtils.refresh()

        vm.messageList.observeMessages()

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // After each insert, the layout is scrolled to the index that was first visible when the
        // insert was reported. This observer sits only on the adapter created with the activity.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                linearLayoutManager.scrollToPosition(linearLayoutManager.findFirstVisibleItemPosition())
            }
        })
        findViewById<RecyclerView>(ViewIds.list).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(ViewIds.list).adapter = adapter

        FooterBinder.bind(findViewById<RecyclerView>(ViewIds.list))

        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        applyColorScheme(refreshLayout)
        // A swipe resets the new-message count and reloads; the spinner the layout shows is hidden
        // again in onMessagesLoaded.
        refreshLayout.setOnRefreshListener {
            vm.newMessageCount = 0
            messageUtils.refresh()
        }

        findViewById<LinearLayout>(ViewIds.actions_layout).visibility =
            View.GONE

        // The returned Disposable is not kept, which the CheckResult suppression on onCreate
        // allows. On success the side navigation is built from the profile; any error goes to
        // reportError.
        profileProvider.loadCurrentProfile(false).subscribe({ profile ->
            initSideNav(this@MessagesActivity, profile)
        }) { error -> reportError(error) }

        logUtils.logEvent("push_notification_displayed")
        logUtils.logScreen("MESSAGE_list")

        // The receiver stays registered from here until onDestroy, so broadcasts are counted even
        // while the activity is stopped.
        val refreshFilter = IntentFilter("sn_message")
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, refreshFilter)
    }

    override fun onDestroy() {
        super.onDestroy()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver)
    }

    private fun onMenuButtonClick(view: View) = showPopupMenu(view)

    /**
     * Declared as a member extension so observe can take this activity as its LifecycleOwner;
     * every emitted PagedList is passed to onMessagesLoaded.
     */
    fun LiveData<PagedList<Message>>.observeMessages() {
        observe(this@MessagesActivity) { onMessagesLoaded(it) }
    }

    /**
     * The ids 1 and 2 match the items added in showPopupMenu. The method returns true for every
     * item, marking the click as handled.
     */
    private fun onPopupMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                // Before metaData has a value, or with zero unread, choosing "mark all read" does
                // nothing, and no snackbar appears.
                val metaData = messageUtils.metaData.value
                val count = metaData?.unreadCount
                // Only mark all as read if there are unread messages
                if (count != null && count > 0) {
                    showRefreshing()
                    messageUtils.markAllAsRead()

                    // The plural is chosen and filled with the unread count; for example, 4 gives
                    // the text for 4 messages marked read.
                    val undoMessage = resources.getQuantityString(
                        R.plurals.notifications_mark_all_read,
                        count,
                        count
                    )
                    val pop: Snackbar = SnackbarHelper.makeSnackbar(
                        findViewById(ViewIds.swipe_container),
                        undoMessage,
                        resources.getDrawable(R.drawable.sn_icon_text, null), 5000
                    )
                    pop.setAction(
                        getString(R.string.undo)
                    ) { _ ->
                        showRefreshing()
                        messageUtils.undoMarkAllRead()
                    }
                    // onDismissed also fires after Undo is tapped, so the undo ids are cleared on
                    // every dismissal and undo is only possible while the snackbar is showing.
                    pop.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                            super.onDismissed(transientBottomBar, event)

                            messageUtils.clearUndoIds()
                        }
                    })
                    pop.show()
                }
            }
            // Item 2 exists only when the notification_control_enabled permission is granted and
            // the user is a partner.
            2 -> {
                val notificationIntent =
                    Intent(this, NotificationControlActivity::class.java)
                startActivity(notificationIntent)
            }
        }

        return true
    }

    private fun showRefreshing() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
    }

    private fun hideRefreshing() {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
    }

    /**
     * Runs for each PagedList emitted. Hiding the spinner here ends both the swipe refresh and the
     * refreshing state set by showRefreshing.
     */
    private fun onMessagesLoaded(messages: PagedList<Message>) {
        hideRefreshing()

        if (messages.isEmpty()) {
            findViewById<RecyclerView>(ViewIds.list).visibility = View.GONE
            findViewById<TextView>(ViewIds.empty_list_text).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(ViewIds.list).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.empty_list_text).visibility = View.GONE
        }

        // swapAdapter with true recycles the old views, so the reloaded list is drawn fresh
        // instead of being diffed against the previous one.
        if (resetAdapterOnLoad) {
            val newAdapter = MessagesAdapter()
            val recyclerView = findViewById<RecyclerView>(ViewIds.list)
            recyclerView.swapAdapter(newAdapter, true)
            newAdapter.submitList(messages)

            resetAdapterOnLoad = false
            adapter = newAdapter
        } else {
            adapter.submitList(messages)
        }
    }

    /**
     * A new PopupMenu is built on every tap, so the permission check for item 2 is made again each
     * time.
     */
    private fun showPopupMenu(view: View) {
        val menu = PopupMenu(this, view)

        menu.menu.add(
            Menu.NONE,
            1,
            Menu.NONE,
            resources.getString(R.string.messages_mark_all_read)
        )

        if (permissions.checkPermission("notification_control_enabled") && permissions.isPartner()) {
            menu.menu.add(
                Menu.NONE,
                2,
                Menu.NONE,
                resources.getString(R.string.messages_notification_settings)
            )
        }
        menu.setOnMenuItemClickListener { this.onPopupMenuItemClick(it) }
        menu.show()
    }

    /**
     * Marks the message read before any navigation. An action string matching no branch therefore
     * still marks the message read and then does nothing.
     */
    fun handleMessageClick(message: Message) {
        // Mark the seen message as-read
        messageUtils.markAsRead(listOf(message))

        // Then use the action to navigate appropriately
        when (message.action) {
            "view_dynamic_letter" -> {
                val intent = Intent(this, DynamicLetterWebViewActivity::class.java)
                intent.putExtra("route", message.detail)
                startActivity(intent)
            }
            "view_documents" -> {
                // view_documents, view_milestones and view_loan_app share this rule. Only app
                // users navigate; with multi_loan_apps_enabled the resolved class goes through
                // startWithLoanContext, otherwise MyLoanActivity starts without loan extras.
                if (userPermissions.isAppUser()) {
                    if (userPermissions.checkPermission("multi_loan_apps_enabled")) {
                        val intent = Intent(this, myLoanActivityResolver.resolveActivityClass())
                        startWithLoanContext(intent, message.loanGuid, message.loanAppGuid, true)
                    } else {
                        val intent = Intent(this, MyLoanActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
            "view_milestones" -> {
                if (userPermissions.isAppUser()) {
                    if (userPermissions.checkPermission("multi_loan_apps_enabled")) {
                        val intent = Intent(this, myLoanActivityResolver.resolveActivityClass())
                        startWithLoanContext(intent, message.loanGuid, message.loanAppGuid, true)
                    } else {
                        val intent = Intent(this, MyLoanActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
            "view_loan_app" -> {
                if (userPermissions.isAppUser()) {
                    if (userPermissions.checkPermission("multi_loan_apps_enabled")) {
                        val intent = Intent(this, myLoanActivityResolver.resolveActivityClass())
                        startWithLoanContext(intent, message.loanGuid, message.loanAppGuid, true)
                    } else {
                        val intent = Intent(this, MyLoanActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
            "view_disclosure_package" -> {
                val decodedDetail = urlDecode(message.detail);
                val urlString = if (URLUtil.isValidUrl(decodedDetail) || decodedDetail.startsWith("http") || decodedDetail.isBlank()) decodedDetail else "https://$decodedDetail";

                val requestedDocsIntent: Intent;
                var localDocs = false;

                // For app users the disclosure guid is read from the undecoded message.detail,
                // while the other branch reads from the decoded urlString.
                if (sessionStorage.getString("account_type") == "app_user") {
                    val uri = Uri.parse(message.detail);
                    val disclosureAssignmentGuid = uri.getQueryParameter("disclosure_assignment_guid");

                    requestedDocsIntent = if (userPermissions.checkPermission("multi_loan_apps_enabled")) {
                        Intent(this, myLoanActivityResolver.resolveActivityClass());
                    } else {
                        Intent(this, MyLoanActivity::class.java);
                    }

                    requestedDocsIntent.putExtra("force_loan_reload", true);
                    requestedDocsIntent.putExtra("open_disclosure", disclosureAssignmentGuid);
                } else {
                    val uri = urlString.toUri();
                    // Only loan_type=remote_loan picks REMOTE_LOAN; a missing loan_guid gives a
                    // LoanIdentifier with an empty string.
                    val loanType = if (uri.getQueryParameter("loan_type") == "remote_loan") LoanType.REMOTE_LOAN else LoanType.LOAN;
                    requestedDocsIntent = Intent(this, RequestedDocsActivity::class.java);
                    val loanId = LoanIdentifier(loanType, uri.getQueryParameter("loan_guid") ?: "");

                    requestedDocsIntent.putExtra("abstract_loan_id", loanId)
                    requestedDocsIntent.putExtra("force_loan_reload", true)
                    requestedDocsIntent.putExtra("FOR_CURRENT_USER_PARAM", true);
                    // localDocs is true only on this branch, so only RequestedDocsActivity also
                    // gets FLAG_ACTIVITY_NO_HISTORY when the loan context is checked.
                    localDocs = true
                }

                // When the message has no loan guid, the one from the URL query is used instead.
                startWithLoanContext(requestedDocsIntent, message.loanGuid ?: urlString.toUri().getQueryParameter("loan_guid"), message.loanAppGuid, localDocs);
            }
            "view_pdf" -> {
                val detail: String = urlDecode(message.detail)
                val url: String
                url = if (URLUtil.isValidUrl(detail) || detail.startsWith("http")) {
                    detail
                } else {
                    "https://$detail"
                }

                val intent =
                    Intent(this, PdfViewerActivity::class.java)
                intent.putExtra("URL_EXTRA", url)

                startWithLoanContext(intent, message.loanGuid, message.loanAppGuid, true)
            }
            "view_du_findings" -> {
                // Starts straight away through the application context, with no loan context
                // check; message.detail is sent as the loan guid.
                val intent = Intent(application, AUSActivity::class.java)
                intent.putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER")
                intent.putExtra("LOAN_GUID", message.detail)
                intent.putExtra("CAN_REQUEST_DU", true)
                startActivity(intent)
            }
            "view_custom_form" -> {
                // The request guid comes from message.detail, and the loan context comes from the
                // message's own guids.
                val intent = Intent(this, CustomFormRequestActivity::class.java)
                intent.putExtra(
                    "REQUEST_GUID",
                    message.detail
                )
                startWithLoanContext(intent, message.loanGuid, message.loanAppGuid, true)
            }
            "view_url" -> {
                // A blank detail is kept as-is and then fails URL parsing below, so the user sees
                // the error toast.
                val detail: String = urlDecode(message.detail)
                val url: String
                url = if (URLUtil.isValidUrl(detail) || detail.startsWith("http") || detail.isNullOrBlank()) {
                    detail
                } else {
                    "https://$detail"
                }

                // Any parse failure is logged and shown as a toast, and the method returns; the
                // message has already been marked read.
                val uri: URL
                try {
                    uri = URL(url)
                } catch (e: Exception) {
                    logUtils.logError(e)
                    Toast.makeText(this, "Error opening link", Toast.LENGTH_SHORT).show()
                    return
                }

                // A URL whose path starts with /letters/ opens in the letter web view, with the
                // full URL as its route.
                if (uri.path.startsWith("/letters/")) {
                    val intent = Intent(this, DynamicLetterWebViewActivity::class.java)
                    intent.putExtra("route", url)
                    startActivity(intent)
                } else {
                    try {
                        val targetUri = Uri.parse(url)
                        var headers: Bundle? = null
                        // The token header is added only when the user is logged in and the host
                        // equals one fixed host, ignoring case; any other host opens with headers
                        // null.
                        if (sessionStorage.isLoggedIn()) {
                            if (targetUri.host?.equals("loanportal.example", ignoreCase = true) == true) {
                                headers = Bundle()
                                headers.putString(
                                    "Authentication",
                                    "Token token=" + sessionStorage.getString("token")
                                )
                            }
                        }

                        // Each click subscribes to the stream again. The surrounding try catches
                        // only synchronous exceptions; errors emitted by the Single go to the
                        // error lambda and are only printed.
                        customTabService.subscribe(
                            {
                                openUrlInCustomTab(
                                    url = url,
                                    headers = headers,
                                    usingCustomTabs = it
                                )
                            },
                            { e -> e.printStackTrace() }
                        )
                    } catch (e: Exception) {
                        CrashReporter.log(url, "MESSAGE_DETAIL")
                        logUtils.logError(e)
                        Toast.makeText(this, "Error opening link", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * The intent starts at once unless the user is an app user with the loan_context permission.
     * Otherwise validateContext runs, and the launch waits for contextLiveData: a non-null context
     * starts the intent, while null shows the invalid-context snackbar.
     */
    private fun startWithLoanContext(intent: Intent, loanGuid: String?, loanAppGuid: String?, localDocs: Boolean) {
        if (userPermissions.isAppUser() && userPermissions.checkPermission("loan_context")) {
            vm.validateContext(loanGuid, loanAppGuid)
            // Earlier observers are removed before a new one is added, bound to this activity's
            // lifecycle, so only the latest message click observes contextLiveData.
            vm.contextLiveData.removeObservers(this)
            vm.contextLiveData.observe(this) { context ->
                run {
                    // The loading state is cleared on every emission, whether the context turned
                    // out valid or not.
                    LiveDataUtils.setValue(vm.loadingState, false)
                    if (context != null) {
                        // The banner extra is added only when isContextOk: "Viewing loan for
                        // <title>" for LOAN and "Viewing <title>" for LOAN_APP. Other context
                        // types get no banner.
                        if (vm.isContextOk()) {
                            if (context.contextType == LOAN) {
                                intent.putExtra(
                                    "show_context_changed",
                                    "Viewing loan for ${context.title}"
                                );
                            } else if (context.contextType == LOAN_APP) {
                                intent.putExtra(
                                    "show_context_changed",
                                    "Viewing ${context.title}"
                                );
                            }
                        }

                        // With NO_HISTORY the started screen is not kept in the back stack once
                        // the user leaves it.
                        if (localDocs) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        }

                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        startActivity(intent)
                    } else {
                        SnackbarHelper.makeSnackbarWithMessage(
                            findViewById(ViewIds.swipe_container),
                            getString(R.string.borrower_context_invalid_snackbar)
                        ).setDuration(5000).show()
                    }

                    // Runs after both outcomes, once the emitted context has been handled.
                    vm.resetContext()
                }
            }
        } else {
            startActivity(intent) // Default flow
        }
    }

    /**
     * Each time loading starts, a new dialog is created and the previous reference is replaced.
     * Dismiss only affects the latest one.
     */
    // The loading state is nullable; no value yet counts as not loading.
    private fun onProgressVisibilityChanged(visible: Boolean?) = onProgressVisibilityChanged(visible == true)

    private fun onProgressVisibilityChanged(visible: Boolean) {
        if (visible) {
            progressDialog = ProgressDialogConfig.create()
            progressDialog?.show(supportFragmentManager, "SNPROGRESS")
        } else {
            progressDialog?.dismiss()
        }
    }

    /**
     * Binds only if itemView is a MessageCard. onCreateViewHolder always creates one, which is why
     * the click handler casts without checking.
     */
    private class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindMessage(message: Message) {
            val card = itemView
            if (card is MessageCard) {
                card.setData(message)
                card.setOnClickListener(::onCardClick)
            }
        }

        private fun onCardClick(view: View) {
            (itemView as MessageCard).openMessage()
        }
    }

    /**
     * Declared inner so onBindViewHolder can reach the activity's messageUtils.
     */
    private inner class MessagesAdapter :
        PagedListAdapter<Message, MessageViewHolder>(Companion.DIFF_CALLBACK) {
        /**
         * Returns 0 until a list has been submitted.
         */
        override fun getItemCount(): Int {
            return if (currentList != null) currentList!!.size else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val context = parent.context
            val card = MessageCard(context)
            return MessageViewHolder(card)
        }

        /**
         * getItem returns null for positions not loaded yet, and those holders are left unbound.
         */
        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            getItem(position)?.let {
                // Decryption runs on every bind, so an item scrolled back into view is decrypted
                // again before it is shown.
                messageUtils.decryptMessage(it)
                holder.bindMessage(it)
            }
        }
    }

    companion object {
        /**
         * Two items count as the same only when both serverMessageId and messageId match; their
         * contents are then compared with ==, which calls Message.equals.
         */
        internal val DIFF_CALLBACK: DiffUtil.ItemCallback<Message> =
            object : DiffUtil.ItemCallback<Message>() {
                override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
                    return oldItem.serverMessageId == newItem.serverMessageId
                            && oldItem.messageId == newItem.messageId
                }

                // Returns true if the item has the same content
                override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
                    return oldItem == newItem
                    //Return true if they are equal
                }
            }
    }
}
