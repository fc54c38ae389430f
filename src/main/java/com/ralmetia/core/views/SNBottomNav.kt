package com.ralmetia.core.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.api.ApiServices
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.orElseIfEmpty
import com.ralmetia.ui.util.resolveStringFromView
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setTint
import com.ralmetia.ui.util.setVisible
import com.ralmetia.contact.share.ContactsTabProvider
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.learn.controllers.EducationActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.scanner.controllers.ScannerMain
import javax.inject.Inject
import androidx.core.graphics.BlendModeCompat

class SNBottomNav : LinearLayout {
    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var application: GlobalApplication
    @Inject
    lateinit var permissions: PermissionChecker
    @Inject
    lateinit var myLoanActivityResolver: LandingRouteResolver
    @Inject
    lateinit var contactsActivityResolver: ContactsTabProvider
    @Inject
    lateinit var customRes: CustomSettingsRepository
    @Inject
    lateinit var snServiceProvider: ApiServices
    @Inject
    lateinit var channelSummaryCache: ChannelSummaryCache

    private val COLOR_OFF: Int by lazy(PrimaryColorProvider(this))

    private val COLOR_ON: Int
        by lazy(ButtonForegroundColorProvider(this))

    private val tintMode: BlendModeCompat =
        BlendModeCompat.SRC_ATOP

    private var remainingSlots: Int = 5

    init {
        if (!isInEditMode) {
            GlobalApplication.appComponent.inject(this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun configureNavButton(
        show: Boolean,
        button: ImageButton,
        buttonTab: View,
        buttonText: TextView,
        onClick: () -> Unit
    ) {
        // a button is only shown while free slots are left
        val showBtn = remainingSlots > 0 && show
        if (showBtn) {
            remainingSlots--
            button.setOnClickListener { onClick() }
            val drawable = button.drawable
            drawable.setTint(COLOR_OFF, tintMode)
            drawable.mutate()
            buttonTab.visibility = VISIBLE
            buttonTab.setOnClickListener { onClick() }
            buttonText.setTextColor(COLOR_OFF)
        } else {
            buttonTab.visibility = GONE
        }
    }

    private fun startScreen(to: Class<out Activity>?) {
        if (to == null) return
        val context = context
        context.startActivity(Intent(getContext(), to))
        if (context is Activity) {
            context.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
    }

    private fun launchActivityFeed() = startScreen(ActivityFeedActivity::class.java)

    private fun launchCalculator() = startScreen(CalculatorWebActivity::class.java)

    private fun launchChat() = startScreen(ChatActivity::class.java)

    private fun launchDocumentPortal() = startScreen(DocumentPortalActivity::class.java)

    private fun launchHome() = startScreen(HomeActivity::class.java)

    private fun launchEducation() = startScreen(EducationActivity::class.java)

    private fun launchLoInfo() = startScreen(LoInfoActivity::class.java)

    private fun launchLoanList() = startScreen(LoanListActivity::class.java)

    private fun launchMyLoan() = startScreen(myLoanActivityResolver.resolveActivity())

    private fun launchContacts() = startScreen(contactsActivityResolver.resolveActivity())

    private fun launchScanner() = startScreen(ScannerMain::class.java)

    fun highlightActiveButton(activeButton: Int, activeButtonTxt: Int) {
        remainingSlots = 5
        val shouldShowAllChats = permissions.checkPermission("chatEnabled") && permissions.isAppUser
        val shouldShowPartnerChat = permissions.checkPermission("chatEnabled") && permissions.isPartnerOrServicer

        // First button: activity feed, home or LO info
        if (permissions.checkPermission("hasActivityFeed") && permissions.isServicer) {
            configureNavButton(
                true,
                findViewById(ViewIds.activityFeedBtn),
                findViewById(ViewIds.activityFeedBtnTab),
                findViewById(ViewIds.activityFeedBtnTxt)
            ) { launchActivityFeed() }
        } else if (permissions.checkPermission("bx_refresh__home_and_profile_enabled")) {
            configureNavButton(
                true,
                findViewById(ViewIds.infoBtn),
                findViewById(ViewIds.infoBtnTab),
                findViewById(ViewIds.infoBtnTxt)
            ) { launchHome() }
        } else {
            configureNavButton(
                true,
                findViewById(ViewIds.infoBtn),
                findViewById(ViewIds.infoBtnTab),
                findViewById(ViewIds.infoBtnTxt)
            ) { launchLoInfo() }
        }

        // The borrower doc portal takes the scanner's place when enabled
        if (permissions.isAppUser && permissions.checkPermission("borrower_document_portal_enabled")) {
            configureNavButton(
                permissions.checkPermission("user_has_scanner") && !shouldShowPartnerChat,
                findViewById(ViewIds.docPortalBtn),
                findViewById(ViewIds.docPortalBtnTab),
                findViewById(ViewIds.docPortalBtnTxt)
            ) { launchDocumentPortal() }
            configureNavButton(
                false,
                findViewById(ViewIds.scanBtn),
                findViewById(ViewIds.scanBtnTab),
                findViewById(ViewIds.scanBtnTxt)
            ) { launchScanner() }
        } else {
            configureNavButton(
                permissions.checkPermission("user_has_scanner") && !shouldShowPartnerChat,
                findViewById(ViewIds.scanBtn),
                findViewById(ViewIds.scanBtnTab),
                findViewById(ViewIds.scanBtnTxt)
            ) { launchScanner() }
            configureNavButton(
                false,
                findViewById(ViewIds.docPortalBtn),
                findViewById(ViewIds.docPortalBtnTab),
                findViewById(ViewIds.docPortalBtnTxt)
            ) { launchDocumentPortal() }
        }
        configureNavButton(
            permissions.canViewLoanDocs,
            findViewById(ViewIds.myLoanBtn),
            findViewById(ViewIds.myloanBtnTab),
            findViewById(ViewIds.myLoanBtnTxt)
        ) { launchMyLoan() }
        configureNavButton(
            permissions.checkPermission("user_has_calculator"),
            findViewById(ViewIds.homeBtn),
            findViewById(ViewIds.homeBtnTab),
            findViewById(ViewIds.homeBtnTxt)
        ) { launchCalculator() }
        configureNavButton(
            shouldShowAllChats || shouldShowPartnerChat,
            findViewById(ViewIds.chatBtn),
            findViewById(ViewIds.chatBtnTab),
            findViewById(ViewIds.chatBtnTxt)
        ) { launchChat() }
        configureNavButton(
            permissions.isPartner && permissions.isLoggedInStaff,
            findViewById(ViewIds.contactsBtnFirst),
            findViewById(ViewIds.contactsBtnTabFirst),
            findViewById(ViewIds.contactsTxtFirst)
        ) { launchContacts() }
        configureNavButton(
            !permissions.isPartner && permissions.isLoggedInStaff,
            findViewById(ViewIds.contactsBtnLast),
            findViewById(ViewIds.contactsBtnTabLast),
            findViewById(ViewIds.contactsTxtLast)
        ) { launchContacts() }
        configureNavButton(
            permissions.canViewMyLoan,
            findViewById(ViewIds.loansBtn),
            findViewById(ViewIds.loansBtnTab),
            findViewById(ViewIds.loansBtnTxt)
        ) { launchLoanList() }
        configureNavButton(
            permissions.checkPermission("user_has_education") && !shouldShowAllChats,
            findViewById(ViewIds.rssBtn),
            findViewById(ViewIds.rssBtnTab),
            findViewById(ViewIds.rssBtnTxt)
        ) { launchEducation() }

        // My loan label, taken from the prefs when set
        val myLoanTxt: TextView = findViewById(ViewIds.myLoanBtnTxt)
        myLoanTxt.text = prefs
            .getDeviceIdOrDefault(PreferenceKey2.MY_LOAN_SCREEN_TITLE)
            .orElseIfEmpty { "res:nav_my_loan" }
            .resolveStringFromView(findViewById(ViewIds.myLoanBtnTxt))

        // Tint the options button
        findViewById<ImageButton?>(R.id.options_btn)
            ?.drawable
            ?.let {
                it.setTint(
                    DrawableUtils.resolveColor(
                        application,
                        R.color.topbar_btn_fg
                    ),
                    tintMode
                )
                it.mutate()
            }
        // Highlight the active button icon
        findViewById<ImageButton>(activeButton).drawable.apply {
            setTint(COLOR_ON, tintMode)
            mutate()
        }

        // Highlight the active button text
        findViewById<TextView>(activeButtonTxt).apply {
            setTextColor(COLOR_ON)
        }

        //Set up chat badge viz
        val context = context
        if (context is LifecycleOwner) {
            channelSummaryCache.refreshState.observe(
                context,
                Observer { isRefreshing: Boolean? ->
                    val hasUnreadChannels = channelSummaryCache.summaries.any { it.channel.hasUnread }
                    if (hasUnreadChannels) {
                        findViewById<ImageView>(ViewIds.chatBadge).setVisible()
                    } else {
                        findViewById<ImageView>(ViewIds.chatBadge).setGone()
                    }
                }
            )
        }
    }
}
