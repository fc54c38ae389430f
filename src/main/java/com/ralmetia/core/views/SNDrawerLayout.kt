package com.ralmetia.core.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.asLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import app.borrower.data.BorrowerContextRepository
import com.ralmetia.stats.StatsLogger
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.inflateView
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.ContactsTabProvider
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.feedback.viewmodel.FeedbackLinkViewModel
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.StartNewLoanDialog
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.push.notifications.MessageRepository
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.notifications.Notifier
import javax.inject.Inject

/**
 * The side nav drawer. This lines up the logic between the drawer item click
 * and the corresponding intent to display
 */
open class SNDrawerLayout : DrawerLayout {

    /**
     * One row of the drawer list. Only unseenCount is mutable, so the badge can change without
     * rebuilding the list.
     */
    private inner class NavItem(
        val title: String,
        @param:DrawableRes val iconRes: Int,
        val listener: View.OnClickListener,
        var unseenCount: Int = 0
    )

    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var permissions: PermissionChecker

    @Inject
    lateinit var application: GlobalApplication

    @Inject
    lateinit var myLoanActivityResolver: LandingRouteResolver

    @Inject
    lateinit var contactsActivityResolver: ContactsTabProvider

    @Inject
    lateinit var customResources: CustomSettingsRepository

    @Inject
    lateinit var logUtils: StatsLogger

    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var messageUtils: MessageRepository

    @Inject
    lateinit var picassoUtils: ImageLoader

    @Inject
    lateinit var wootricUtils: Notifier

    @Inject
    lateinit var inAppFeedbackUtils: FeedbackLinkViewModel

    @Inject
    lateinit var borrowerContextRepository: BorrowerContextRepository

    private val navItems = ArrayList<NavItem>()

    private var activity: AppCompatActivity? = null

    private var feedbackLinkNew = false

    private var navAdapter: NavAdapter? = null

    /**
     * Injection is skipped in the layout editor, so the lateinit fields are never set there and
     * must not be touched in preview.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            GlobalApplication.appComponent.inject(this@SNDrawerLayout)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (!isInEditMode) {
            GlobalApplication.appComponent.inject(this@SNDrawerLayout)
        }
    }

    /**
     * Hides the feedback link's "new" badge and, where permitted, shows the unread message count instead.
     */
    private fun updateFeedbackBadge() {
        // The badge is looked up inside h_sidemenu, not in the whole drawer, so an id reused
        // elsewhere in the drawer is not matched.
        val badge =
            findViewById<LinearLayout>(ViewIds.h_sidemenu).findViewById<LinearLayout>(
                ViewIds.ll_new_feedback_badge
            )
        setGone(badge)
        var unreadCount = 0
        // Clearing this flag lets updateNotificationBadge write the toolbar count again once the
        // feedback link has been opened.
        feedbackLinkNew = false
        if (permissions.checkPermission("display_new_notification_in_app_feedback_links")) {
            // With the permission, the feedback badge shows the Notifications row's unseen count;
            // a count of zero hides the badge.
            unreadCount = messagesItem?.unseenCount ?: 0
            if (unreadCount > 0) {
                setVisible(findViewById<LinearLayout>(ViewIds.ll_feedback_message_badge))
                setVisible(findViewById<TextView>(ViewIds.tv_feedback_message_count))
                findViewById<TextView>(ViewIds.tv_feedback_message_count).text =
                    messagesItem?.unseenCount.toString()
            } else {
                setGone(findViewById<LinearLayout>(ViewIds.ll_feedback_message_badge))
            }
        }
    }

    private fun sendSupportEmail(profileEmail: String) {
        val supportEmail = customResources.getCustomString("support_email")
        // Stays empty when logged out, so the body then has no "Logged in as" line.
        var loggedIn = ""
        if (permissions.isLoggedIn) {
            loggedIn = String.format(
                "Logged in as: %s %s (%s)\n",
                sessionStorage.getString("first_name"),
                sessionStorage.getString("last_name"),
                sessionStorage.getString("user_email")
            )
        }
        // A mailto: URI with ACTION_SENDTO limits the chooser to email apps. With no such app,
        // startActivity throws ActivityNotFoundException, which the Support item catches.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Support Request")
        val body = StringBuilder()

        body.append("Description of issue:")
            .append("\n\n\n\n")
            .append(loggedIn)
            .append("Phone Type: ")
            .append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n")
            .append("Phone OS: Android").append(Build.VERSION.RELEASE).append("\n")
            .append("Device Type: ").append(Build.PRODUCT).append("\n")
            .append("App Version: ").append(application.buildInfo.version).append("\n")
            .append("\n")
            .append("Activation Code: ")
            .append(prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE))
            .append("\n")
            .append("\n")
            .append("Loan Officer Email: ").append(profileEmail).append("\n")
            .append("\n")
            .append("Device ID: ").append(prefs.getDeviceId()).append("\n")
            .append("\n")
            .append("App ID: ").append(application.buildInfo.appId).append("\n")
            .append("\n")
            .append("\n")

        intent.putExtra(Intent.EXTRA_TEXT, body.toString())
        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.send_mail)
            )
        )
    }

    /**
     * If enabled, add the menu item
     *
     * @param enabled    whether the item is added at all
     * @param title      the string for the item
     * @param drawable   the id of the drawable asset
     * @param onClickFun the callback when the item is clicked
     */
    private fun addNavItem(
        enabled: Boolean,
        title: String,
        @DrawableRes drawable: Int,
        onClickFun: () -> Unit
    ) {
        // A disabled item is never added, so list positions only count the items that are shown.
        if (!enabled) return

        navItems.add(
            NavItem(title, drawable, View.OnClickListener { onClickFun() })
        )
    }

    private fun showNewFeedbackLink() {
        val badge = findViewById<LinearLayout>(ViewIds.h_sidemenu)
            .findViewById<LinearLayout>(ViewIds.ll_new_feedback_badge)
        setVisible(badge)
        // While this is true, updateNotificationBadge still updates the list row but leaves the
        // toolbar badge alone.
        feedbackLinkNew = true
        if (permissions.checkPermission("display_new_notification_in_app_feedback_links")) {
            setVisible(findViewById<LinearLayout>(ViewIds.ll_feedback_message_badge))
            // With the permission, the message badge shows the "new" text in place of a number.
            findViewById<TextView>(ViewIds.tv_feedback_message_count).text =
                context.getString(R.string.notification_new)
        }
    }

    private fun updateNotificationBadge(unseen: Int) {
        activity?.let {
            try {
                if (!it.isDestroyed) {
                    // The row count is updated before the early return, so the list stays current
                    // even while the feedback "new" state hides the toolbar badge.
                    messagesItem?.unseenCount = unseen
                    navAdapter?.notifyDataSetChanged()
                    if (feedbackLinkNew) return

                    // The toolbar badge changes only while sideMenuButton is visible; with a count
                    // of zero it is hidden.
                    if (unseen > 0 && it.findViewById<View>(R.id.notification_count) != null &&
                        it.findViewById<View>(R.id.sideMenuButton).visibility == VISIBLE
                    ) {
                        (it.findViewById<View>(R.id.notification_count) as TextView).text =
                            unseen.toString()
                        it.findViewById<View>(R.id.notification_count_badge).visibility =
                            VISIBLE
                    } else if (it.findViewById<View>(R.id.sideMenuButton).visibility == VISIBLE) {
                        it.findViewById<View>(R.id.notification_count_badge).visibility = GONE
                    }
                }
            } catch (ex: NullPointerException) {
                logUtils.logError(ex)
            }
        }
    }

    /**
     * The Notifications row is found by its localized title. Renaming another item to the same
     * string, or changing this one, breaks the badge link.
     */
    private val messagesItem: NavItem?
        get() = navItems.firstOrNull { it.title == context.getString(R.string.notifications_title) }

    private fun openDevTools() {
        startActivityWithFragment(DevToolsActivity::class.java)
    }

    private fun openEducation() {
        startActivityWithFragment(EducationActivity::class.java)
    }

    private fun openActivityFeed(fragNumber: Int) {
        startActivityWithFragment(ActivityFeedActivity::class.java, fragNumber)
    }

    private fun openMessages() {
        startActivityWithFragment(MessagesActivity::class.java)
    }

    private fun openHome() {
        startActivityWithFragment(RalmeTiaMain::class.java)
    }

    private fun openScanner() {
        startActivityWithFragment(ScannerMain::class.java)
    }

    private fun openSettings() {
        startActivityWithFragment(AppSettingsActivity::class.java)
    }

    /**
     * m() runs before the null check, so it also runs when the target class is null.
     */
    private fun startActivityWithFragment(to: Class<*>?, fragId: Int = 0) {
        closeDrawers()
        if (to == null) {
            return
        }
        val ctx = context
        val i = Intent(context, to)
        // The target reads "fragmentNumber"; 0 is the default, and openActivityFeed passes 1.
        i.putExtra("fragmentNumber", fragId)
        ctx.startActivity(i)

        if (ctx is Activity) {
            ctx.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
    }

    private fun setUpBorrowerContext(borrowerContext: PageHeader) {
        // Only one of the two ids is set, based on contextType; both are null for USER and other
        // types.
        val currentLoanId =
            if (borrowerContext.contextType == PageHeader.ContextType.LOAN) borrowerContext.guid else null
        val currentLoanAppId =
            if (borrowerContext.contextType == PageHeader.ContextType.LOAN_APP) borrowerContext.guid else null

        messageUtils.fetchMetaData(currentLoanId, currentLoanAppId)

        val switchLoan = findViewById<View>(ViewIds.app_switcher)
        if (borrowerContext.contextType == PageHeader.ContextType.USER) {
            setGone(switchLoan.findViewById<TextView>(ViewIds.tv_loan_address))
            setGone(switchLoan.findViewById<TextView>(ViewIds.tv_loan_admin_default_address))

            // For a USER context, the new-loan-app row shows only when switching is off and the
            // user has user_has_1003. Otherwise the whole switcher is hidden.
            if (!borrowerContext.showSwitchLoan && permissions.checkPermission("user_has_1003")) {
                switchLoan.findViewById<View>(ViewIds.switch_loan).findViewById<ImageView>(ViewIds.iv_drawer_item_icon).setImageDrawable(
                    DrawableUtils.getDrawable(switchLoan.context, R.drawable.sn_icon_plus_circle)
                )
                switchLoan.findViewById<View>(ViewIds.switch_loan)
                    .findViewById<TextView>(ViewIds.drawer_item_title).text =
                    switchLoan.context.getString(R.string.side_nav_new_loan_app)
                switchLoan.setOnClickListener {
                    closeDrawers()
                    logUtils.logEvent("CONTEXT_PICKER_new_loan_app_from_menu")
                    // tv_loan_address was just hidden above, so this branch is taken only if
                    // something has made it visible again since.
                    if (switchLoan.findViewById<TextView>(ViewIds.tv_loan_address).visibility == VISIBLE) {
                        StartNewLoanDialog.createDialog(
                            activity!!,
                            myLoanActivityResolver
                        ).show()
                    } else {
                        // The landing screen is started first and the embedded loan app on top, so
                        // Back from the loan app returns to landing.
                        activity?.startActivity(
                            Intent(activity, myLoanActivityResolver.resolveActivityClass())
                        )
                        activity?.startActivity(
                            Intent(activity, EmbeddedLoanAppActivity::class.java)
                                .putExtra("for_multi_loan_app", true)
                        )
                    }
                }
            } else {
                setGone(switchLoan.findViewById<View>(ViewIds.app_switcher))
            }
        } else {
            if (borrowerContext.title.isNotEmpty()) {
                switchLoan.findViewById<TextView>(ViewIds.tv_loan_address).text =
                    borrowerContext.title
                setVisible(switchLoan.findViewById<TextView>(ViewIds.tv_loan_address))
            } else {
                setGone(switchLoan.findViewById<TextView>(ViewIds.tv_loan_address))
            }

            if (borrowerContext.subtitle.isNotEmpty()) {
                switchLoan.findViewById<TextView>(ViewIds.tv_loan_admin_default_address).text =
                    borrowerContext.subtitle
                setVisible(switchLoan.findViewById<TextView>(ViewIds.tv_loan_admin_default_address))
            } else {
                setGone(switchLoan.findViewById<TextView>(ViewIds.tv_loan_admin_default_address))
            }

            // The same rule as for USER decides between "new loan app" and "switch loan"; here the
            // other case shows the switch-loan picker instead of hiding.
            if (!borrowerContext.showSwitchLoan && permissions.checkPermission("user_has_1003")) {
                switchLoan.findViewById<View>(ViewIds.switch_loan).findViewById<ImageView>(ViewIds.iv_drawer_item_icon).setImageDrawable(
                    DrawableUtils.getDrawable(switchLoan.context, R.drawable.sn_icon_plus_circle)
                )
                switchLoan.findViewById<View>(ViewIds.switch_loan)
                    .findViewById<TextView>(ViewIds.drawer_item_title).text =
                    switchLoan.context.getString(R.string.side_nav_new_loan_app)
                switchLoan.setOnClickListener {
                    closeDrawers()
                    logUtils.logEvent("CONTEXT_PICKER_new_loan_app_from_menu")
                    StartNewLoanDialog.createDialog(
                        activity!!,
                        myLoanActivityResolver
                    ).show()
                }
            } else {
                switchLoan.findViewById<View>(ViewIds.switch_loan).findViewById<ImageView>(ViewIds.iv_drawer_item_icon).setImageDrawable(
                    DrawableUtils.getDrawable(switchLoan.context, R.drawable.sn_icon_arrow_left_circle)
                )
                switchLoan.findViewById<View>(ViewIds.switch_loan)
                    .findViewById<TextView>(ViewIds.drawer_item_title).text =
                    switchLoan.context.getString(R.string.side_nav_switch_loan)
                switchLoan.setOnClickListener {
                    closeDrawers()
                    logUtils.logEvent("CONTEXT_PICKER_from_menu")
                    activity?.startActivity(
                        Intent(switchLoan.context, BorrowerContextPickerActivity::class.java)
                            .putExtra(
                                "show_back_arrow",
                                true
                            )
                    )
                }
            }
        }

    }

    /**
     * Rebuilds the list on every call; navItems is cleared first so repeated calls do not add
     * duplicates.
     */
    @SuppressLint("SetTextI18n")
    fun setUpDrawer(activity: AppCompatActivity, profile: LoProfile) {
        this.activity = activity
        navItems.clear()
        val isAppUser = permissions.isAppUser
        if (isAppUser && permissions.checkPermission("loan_context")) {
            // Replaces the injected repository with a data store on the application before the
            // flow is observed.
            borrowerContextRepository = BorrowerContextRepository.dataStoreOf(application)

            findViewById<View>(ViewIds.app_switcher).visibility = VISIBLE
            borrowerContextRepository.borrowerContextFlow.asLiveData().observe(activity) {
                setUpBorrowerContext(it)
            }
        } else {
            findViewById<View>(ViewIds.app_switcher).visibility = GONE
        }

        val hasMMS = permissions.checkPermission("chatEnabled") && permissions.isAppUser
        val hasChat = permissions.checkPermission("chatEnabled") && permissions.isPartnerOrServicer
        val hasActivityFeed =
            permissions.checkPermission("hasActivityFeed") && permissions.isServicer

        addNavItem(
            hasActivityFeed,
            context.getString(R.string.loan_tasks_title),
            R.drawable.sn_icon_person_check
        ) {
            logUtils.logEvent("HOME_loantasks_sidemenu")
            openActivityFeed(1)
        }
        // Always added, and must keep this title: messagesItem finds the row by it.
        addNavItem(
            true,
            context.getString(R.string.notifications_title),
            R.drawable.sn_icon_bell
        ) { openMessages() }

        addNavItem(
            permissions.checkPermission("user_has_scanner") && hasChat,
            context.getString(R.string.scanner_title),
            R.drawable.sn_icon_printer
        ) { openScanner() }

        addNavItem(
            permissions.checkPermission("user_has_education") && (permissions.isPartnerOrServicer || hasMMS),
            context.getString(R.string.learn_title),
            R.drawable.sn_icon_book
        ) { openEducation() }

        addNavItem(
            true,
            context.getString(R.string.support_title),
            R.drawable.sn_icon_question_mark
        ) {
            try {
                sendSupportEmail(profile.email)
            } catch (activityNotFoundException: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getString(R.string.no_email_clients),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        addNavItem(
            permissions.isLoggedIn,
            context.getString(R.string.settings_title),
            R.drawable.sn_icon_settings
        ) { openSettings() }

        addNavItem(
            !permissions.isLoggedIn,
            context.getString(R.string.log_in_title),
            R.drawable.sn_icon_settings
        ) { openHome() }

        // Settings, Log in and Dev tools share one icon. Settings and Log in are mutually
        // exclusive through isLoggedIn.
        addNavItem(
            prefs.isFlagSet(BooleanPreference.DEV_TOOLS_ENABLED),
            context.getString(R.string.dev_tools),
            R.drawable.sn_icon_settings
        ) { openDevTools() }

        // The adapter holds the same navItems list, so later changes to unseenCount show after
        // notifyDataSetChanged.
        navAdapter = NavAdapter(context, navItems)

        findViewById<ListView>(ViewIds.navList).adapter = navAdapter
        findViewById<ListView>(ViewIds.navList).divider = null

        // The feedback link stays hidden until the observer gets an enabled link.
        setGone(findViewById<LinearLayout>(ViewIds.h_sidemenu).findViewById<LinearLayout>(ViewIds.ll_new_feedback))

        if (permissions.checkPermission("allow_in_app_feedback_links")) {
            inAppFeedbackUtils.load()
            inAppFeedbackUtils.links.observe(activity) { link ->
                if (link.enabled) {
                    val feedbackLink = link
                    val inAppFeedbackLink = findViewById<LinearLayout>(ViewIds.h_sidemenu)
                        .findViewById<LinearLayout>(ViewIds.ll_new_feedback)
                    setVisible(inAppFeedbackLink)
                    inAppFeedbackLink.setOnClickListener {
                        // Saving the URL marks the link as seen. A later emission with the same
                        // URL then goes down the "seen" branch and shows no "new" badge.
                        prefs.setDeviceId(
                            PreferenceKey2.SEEN_IN_APP_FEEDBACK_LINK,
                            feedbackLink.linkURL
                        )
                        updateFeedbackBadge()
                        val i =
                            Intent(inAppFeedbackLink.context, InAppFeedbackWebViewActivity::class.java)
                        i.putExtra("route", feedbackLink.linkURL)
                        i.putExtra("title", feedbackLink.pageTitle)
                        inAppFeedbackLink.context.startActivity(i)
                    }
                    findViewById<LinearLayout>(ViewIds.h_sidemenu).findViewById<TextView>(
                        ViewIds.tv_feedback_text
                    ).text = feedbackLink.linkText
                    findViewById<LinearLayout>(ViewIds.h_sidemenu)
                        .findViewById<TextView>(ViewIds.tv_feedback_text).paintFlags =
                        Paint.UNDERLINE_TEXT_FLAG
                    // A link that was already seen clears the badges. An unseen link shows the
                    // "new" pill only when showNewPill is set, and otherwise just the plain badge.
                    if (prefs.getDeviceIdOrDefault(PreferenceKey2.SEEN_IN_APP_FEEDBACK_LINK) == feedbackLink.linkURL) {
                        updateFeedbackBadge()
                    } else {
                        if (feedbackLink.showNewPill) {
                            showNewFeedbackLink()
                        } else {
                            setVisible(findViewById<LinearLayout>(ViewIds.h_sidemenu).findViewById(ViewIds.ll_new_feedback_badge) as LinearLayout)

                        }
                    }
                } else {
                    setGone(findViewById<LinearLayout>(ViewIds.h_sidemenu).findViewById<LinearLayout>(ViewIds.ll_new_feedback))
                }
            }
        }
        picassoUtils.loadUrl(profile.displayProfile.profileImgUrl)
            .into(findViewById<ImageView>(ViewIds.iv_nav_profile))

        // The click is routed by position into navItems. This relies on the adapter holding this
        // same list.
        findViewById<ListView>(ViewIds.navList).onItemClickListener =
            AdapterView.OnItemClickListener { _, view, position, _ ->
                navItems[position].listener.onClick(view)
            }

        setDrawerListener(DrawerToggle(activity, this))

        activity.findViewById<ImageView>(ViewIds.iv_nav_drawer_back).setOnClickListener {
            openDrawer(findViewById<LinearLayout>(ViewIds.h_sidemenu) as LinearLayout)
        }

        // Each unread count update from message metadata refreshes both the list row and the
        // toolbar badge.
        messageUtils.metaData.observe(activity) {
            updateNotificationBadge(it.unreadCount)
        }
    }

    private inner class NavAdapter(private val context: Context, private val navItems: List<NavItem>) :
        BaseAdapter() {
        /**
         * Rows have no stable ids, so every item reports 0.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getItem(position: Int): NavItem {
            return navItems[position]
        }

        override fun getCount(): Int {
            return navItems.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            // convertView is reused, so every field (title, icon, unseen visibility) is set each
            // time to clear values left from another row.
            val rootView = convertView ?: inflateView(context, R.layout.drawer_item)

            val item = navItems[position]

            rootView.findViewById<TextView>(ViewIds.drawer_item_title).text = item.title
            val drawable = DrawableUtils.getDrawable(rootView.context, item.iconRes)
            rootView.findViewById<ImageView>(ViewIds.iv_drawer_item_icon).setImageDrawable(drawable)
            if (item.unseenCount > 0) {
                rootView.findViewById<TextView>(ViewIds.unseen).text = item.unseenCount.toString()
                rootView.findViewById<TextView>(ViewIds.unseen).visibility = VISIBLE
            } else {
                rootView.findViewById<TextView>(ViewIds.unseen).visibility = GONE
            }
            return rootView
        }
    }
}
