/*
 * Shows one contact's profile screen: a header, call, text, email and share buttons, a compliance
 * footer, and a tabbed pager whose pages come from ContactsPagerAdapter. onCreate registers
 * LiveData observers on ContactProfileViewModel, then hands it the contact id from the intent and
 * asks it to load. Each profile, lo profile or links emission then rebuilds its own part of the
 * screen. The view model also holds the selected page index, and pull-to-refresh carries it into a
 * restarted copy of the activity through the "current_item" extra. Button taps lead to the dialer,
 * SMS, email, share and link helpers below.
 */
package com.ralmetia.contacts.controllers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contacts.views.CallBottomSheet
import com.ralmetia.contacts.views.WrapContentViewPager
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.LoContact
import com.ralmetia.contacts.PartnerContact
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.snui.dialog.SNUIDialog
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.initComplianceFooter
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.widgets.SnackbarHelper
import io.reactivex.Single
import javax.inject.Inject
import com.ralmetia.contacts.getContactId
import com.ralmetia.contacts.getFirstName
import com.ralmetia.contacts.getLastName
import com.ralmetia.contacts.getFullName
import com.ralmetia.contacts.getTitle
import com.ralmetia.contacts.getCompany
import com.ralmetia.contacts.getEmail
import com.ralmetia.contacts.getPostalCode
import com.ralmetia.contacts.getCity
import com.ralmetia.contacts.getUnformattedPhone
import com.ralmetia.contacts.getAvatarUrl
import com.ralmetia.contacts.getContactType
import com.ralmetia.contacts.getLinkTypeId
import com.ralmetia.share.controllers.setLabel

class ProfileActivity : BaseActivity() {

    /**
     * Shared screen state: the profile, lo profile and links streams, plus the page index that the
     * tab listener, refreshData and setupTabs all read and write.
     */
    val viewModel: ContactProfileViewModel by viewModels()

    /**
     * Stays null until onStart assigns chatEnabledStream, so openLink's non-bouncer branch
     * subscribes to nothing if it is called before the first onStart.
     */
    private var resultStream: Single<Boolean>? = null

    companion object {
        /**
         * Links the startActivityForResult call in startShareFlow to the check in
         * onActivityResult; the snackbar appears only for results that carry this code.
         */
        private const val REQUEST_CODE = 123
    }

    override fun initComponent(appComponent: UiInjector) {
        // Injection fills the @Inject fields, such as picassoUtils, which the compliance footer
        // observer later uses.
        appComponent.inject(this)
    }

    @Inject
    lateinit var picassoUtils: ImageLoader

    /**
     * Loading only continues when isTestMode is true; otherwise the version toast shows and the
     * spinner that onCreate started is stopped here.
     */
    private fun refreshData(isUpdateFromExternalSource: Boolean) {
        if (!isTestMode(this)) {
            Toast.makeText(this, getAppVersion(this), Toast.LENGTH_SHORT).show()
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
            return
        }
        // A restart from pull-to-refresh passes true, so the index restored from "current_item" is
        // kept instead of being overwritten by the new, still empty pager's item.
        if (!isUpdateFromExternalSource) {
            viewModel.setPageIndex(findViewById<WrapContentViewPager>(ViewIds.profile_view_pager).currentItem)
        }
        // Detaching the adapter drops the old pages; setupTabs attaches a fresh adapter once links
        // are emitted.
        findViewById<WrapContentViewPager>(ViewIds.profile_view_pager).adapter = null
        viewModel.loadProfile(isUpdateFromExternalSource)
    }

    private fun bindContactButtons(profile: ContactDetails) {
        val callButton = findViewById<SNUICircularButton>(ViewIds.call_button)
        callButton.setLabel(getString(R.string.call))
        callButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sn_icon_phone))

        val textButton = findViewById<SNUICircularButton>(ViewIds.text_button)
        textButton.setLabel(getString(R.string.text))
        textButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sn_icon_chat))
        // The text button is enabled only when getPostalCode is non-blank. The call button is
        // enabled when either getPostalCode or getCity is non-blank. With both blank, both buttons
        // get the disabled style and no click listener is set.
        val postalCode = profile.getPostalCode()
        if (!postalCode.isBlank()) {
            findViewById<SNUICircularButton>(ViewIds.text_button).applyEnabledStyle()
            // The text button goes through confirmAndCall, which ends in sendSms with the
            // unformatted phone.
            findViewById<SNUICircularButton>(ViewIds.text_button).setOnClickListener { confirmAndCall(profile.getUnformattedPhone()) }
            findViewById<SNUICircularButton>(ViewIds.call_button).applyEnabledStyle()
            findViewById<SNUICircularButton>(ViewIds.call_button).setOnClickListener { showContactOptions(profile) }
        } else if (!profile.getCity().isBlank()) {
            findViewById<SNUICircularButton>(ViewIds.call_button).applyEnabledStyle()
            findViewById<SNUICircularButton>(ViewIds.call_button).setOnClickListener { showContactOptions(profile) }
            findViewById<SNUICircularButton>(ViewIds.text_button).applyDisabledStyle()
        } else {
            findViewById<SNUICircularButton>(ViewIds.text_button).applyDisabledStyle()
            findViewById<SNUICircularButton>(ViewIds.call_button).applyDisabledStyle()
        }
        val emailButton = findViewById<SNUICircularButton>(ViewIds.email_button)
        emailButton.setLabel(getString(R.string.email))
        emailButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sn_icon_mail))
        if (!profile.getEmail().isBlank()) {
            findViewById<SNUICircularButton>(ViewIds.email_button).applyEnabledStyle()
            findViewById<SNUICircularButton>(ViewIds.email_button).setOnClickListener { sendEmail(profile.getEmail()) }
        } else {
            findViewById<SNUICircularButton>(ViewIds.email_button).applyDisabledStyle()
        }
    }

    private fun bindProfileHeader(profile: ContactDetails) {
        // Clearing the container first means repeated profile emissions replace the header instead
        // of stacking copies.
        findViewById<LinearLayout>(ViewIds.profile_header_container).removeAllViews()
        val header = View.inflate(this, R.layout.home_profile_view, null)

        header.findViewById<SNUIAvatar>(ViewIds.profile_avatar).setImageUrlOrDefaultNames(profile.getAvatarUrl(), Pair(profile.getFirstName(), profile.getLastName()))

        // The newline goes in only when both parts exist. For example, title "T" and company "C"
        // give "T\nC", a blank title gives "C", and an empty company gives just "T".
        val titleCompany = StringBuilder(resolveString(profile.getTitle(), this))
        if (profile.getCompany().isNotEmpty() && titleCompany.isNotEmpty())
            titleCompany.append("\n")
        if (profile.getCompany().isNotEmpty())
            titleCompany.append(profile.getCompany())
        header.findViewById<TextView>(ViewIds.profile_name).text = profile.getFullName()
        header.findViewById<TextView>(ViewIds.profile_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        header.findViewById<TextView>(ViewIds.profile_title).text = titleCompany.toString()
        header.findViewById<TextView>(ViewIds.profile_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        findViewById<LinearLayout>(ViewIds.profile_header_container).addView(header)
    }

    private fun bindShareButton(profile: ContactDetails) {
        findViewById<SNUICircularButton>(ViewIds.share_button).setLabel(getString(R.string.share_app))
        findViewById<SNUICircularButton>(ViewIds.share_button).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sn_icon_mobile_phone2))
        findViewById<SNUICircularButton>(ViewIds.share_button).setOnClickListener {
            startShareFlow(profile)
        }
    }

    private fun setupActionsTab(actionTab: TextView) {
        actionTab.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        actionTab.text = getString(R.string.actions)
        // Adds the first tab, gives it the actions view and selects it, so the actions tab sits at
        // position 0.
        findViewById<TabLayout>(ViewIds.profile_tab_layout).addTab(findViewById<TabLayout>(ViewIds.profile_tab_layout).newTab())
        findViewById<TabLayout>(ViewIds.profile_tab_layout).getTabAt(0)?.setCustomView(actionTab)?.select()
    }

    private fun setupInfoTab(infoTab: TextView) {
        infoTab.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        infoTab.text = getString(R.string.info)
        findViewById<TabLayout>(ViewIds.profile_tab_layout).addTab(findViewById<TabLayout>(ViewIds.profile_tab_layout).newTab())
        // Child 0 of the TabLayout is taken as its tab strip. When it is a LinearLayout, a 2 by 1
        // pixel drawable in the tab_border color is drawn between the tabs.
        val tabStrip = findViewById<TabLayout>(ViewIds.profile_tab_layout).getChildAt(0)
        if (tabStrip is LinearLayout) {
            tabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

            val dividerDrawable = GradientDrawable()
            dividerDrawable.setColor(ContextCompat.getColor(this, R.color.tab_border))
            dividerDrawable.setSize(2, 1)
            tabStrip.dividerDrawable = dividerDrawable
        }
    }

    private fun setupTabs(links: LinksResponse) {
        // Starts from no tabs so that repeated links emissions do not append extra tabs.
        findViewById<TabLayout>(ViewIds.profile_tab_layout).removeAllTabs()
        val actionTab = layoutInflater.inflate(R.layout.tab_button, findViewById<TabLayout>(ViewIds.profile_tab_layout), false) as TextView
        val infoTab = layoutInflater.inflate(R.layout.tab_button, findViewById<TabLayout>(ViewIds.profile_tab_layout), false) as TextView
        // With links there are two tabs, actions at 0 and info at 1. Without links only the info
        // tab is added and the tab bar and its dividers are hidden.
        if (links.hasLinks()) {
            setVisible(findViewById<View>(ViewIds.tabs_top_divider))
            setVisible(findViewById<View>(ViewIds.tabs_bottom_divider))
            setVisible(findViewById<View>(ViewIds.profile_tab_layout))
            setupActionsTab(actionTab)
            setupInfoTab(infoTab)
            setupViewPager()
            // setupWithViewPager rebuilds the tabs from the adapter, which drops the custom views,
            // so they are set again after setupViewPager returns.
            findViewById<TabLayout>(ViewIds.profile_tab_layout).getTabAt(0)?.customView = actionTab
            findViewById<TabLayout>(ViewIds.profile_tab_layout).getTabAt(1)?.customView = infoTab
        } else {
            // Stores index 1, the info tab's position in the two-tab layout, as the page to show
            // when there are no links.
            viewModel.setPageIndex(1)
            setupInfoTab(infoTab)
            setGone(findViewById<View>(ViewIds.tabs_top_divider))
            setGone(findViewById<View>(ViewIds.tabs_bottom_divider))
            setGone(findViewById<View>(ViewIds.profile_tab_layout))
            setupViewPager()
        }
    }


    private fun setupViewPager() {
        val adapter =
                ContactsPagerAdapter(supportFragmentManager, findViewById<TabLayout>(ViewIds.profile_tab_layout).tabCount)
        findViewById<WrapContentViewPager>(ViewIds.profile_view_pager).adapter = adapter
        // Restores the page kept in the view model, for example 1 after a restart made while the
        // info tab was showing.
        findViewById<WrapContentViewPager>(ViewIds.profile_view_pager).currentItem = viewModel.getPageIndex()
        findViewById<TabLayout>(ViewIds.profile_tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            // Moves the pager to the tapped tab and stores its index, so a later pull-to-refresh
            // restart reopens the same page.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                findViewById<WrapContentViewPager>(ViewIds.profile_view_pager).currentItem = tab?.position ?: 0
                viewModel.setPageIndex(findViewById<WrapContentViewPager>(ViewIds.profile_view_pager).currentItem)
            }
        })
        findViewById<TabLayout>(ViewIds.profile_tab_layout).setupWithViewPager(findViewById<WrapContentViewPager>(ViewIds.profile_view_pager))
    }

    private fun isShareEnabled(loInfo: LoProfile): Boolean {
        // The share button is shown only for a starred lo profile.
        return loInfo.isStarred
    }

    private fun updateShareVisibility(profile: LoProfile) {
        if (isShareEnabled(profile)) {
            setVisible(findViewById<SNUICircularButton>(ViewIds.share_button))
        } else {
            setGone(findViewById<SNUICircularButton>(ViewIds.share_button))
        }
    }

    private fun startShareFlow(profile: ContactDetails) {
        logUtils.logEvent("SHARE_via_profile")
        if (userPermissions.isFeatureEnabled("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            val intent = Intent(this, UnifiedShareFlowActivity::class.java)
            // The casts assume a PARTNER contact is a PartnerContact and a SERVICER contact is a
            // LoContact; a profile of a different class would throw ClassCastException here.
            if (profile.getContactId().getContactType() == ContactType.PARTNER) {
                intent.putExtra("partner", profile as PartnerContact)
            }
            if (profile.getContactId().getContactType() == ContactType.SERVICER) {
                intent.putExtra("servicer", profile as LoContact)
            }
            startActivityForResult(intent, REQUEST_CODE)
        } else {
            // Without the unified flow, a servicer shares by servicer id, a partner shares by
            // partner id with the BORROWER share type, and any other type uses the default
            // ShareRequest.
            val shareRequest = when (profile.getContactId().getContactType()) {
                ContactType.SERVICER -> ShareRequest(servicer = profile.getContactId(), partner = null)
                ContactType.PARTNER -> ShareRequest(
                        servicer = null,
                        partner = profile.getContactId(),
                        shareType = ShareType.BORROWER
                )
                else -> ShareRequest()
            }
            logUtils.logEvent("SHARE_flow_start")
            shareRequest.share(this, userPermissions)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the share flow launched with REQUEST_CODE shows the confirmation;
        // the safe call skips it when the layout has no swipe container.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.run {
                SnackbarHelper.make(this, getResources().getString(R.string.email_share_snackbar_text))?.apply {
                    setAction(getResources().getString(R.string.snackbar_hide)) {
                        this.dismiss()
                    }
                    // Five seconds, in milliseconds; the hide action can dismiss the snackbar
                    // sooner.
                    duration = 5 * 1000
                }?.show()

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile)
        val navigator = navigator
        navigator.setBackFinish()
        navigator.bind()

        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        refreshLayout.applyColorScheme()

        // The spinner stays on until the first non-null profile arrives or refreshData stops it.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
        // Pull-to-refresh restarts this screen without animation, keeping the selected tab.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setOnRefreshListener {
            // The new activity copies this intent's extras, including CONTACT_ID, adds the current
            // page index, and then this one finishes. Passing 0, 0 to overridePendingTransition
            // removes the transition animations.
            val i = Intent(this, ProfileActivity::class.java)
            i.putExtras(intent)
            i.putExtra("current_item", viewModel.getPageIndex())
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(i)
            finish()
            overridePendingTransition(0, 0)
        }
        // The index defaults to 0 on a normal launch; a restart supplies the saved tab.
        viewModel.setPageIndex(intent?.extras?.getInt("current_item") ?: 0)

        viewModel.getProfile().run {
            observe(this@ProfileActivity) {
                // Null profiles are skipped, so the spinner keeps running until real data binds.
                if (it != null) {
                    findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
                    bindProfileHeader(it)
                    bindContactButtons(it)
                    bindShareButton(it)
                }
            }
        }

        viewModel.getLoProfile().run {
            observe(this@ProfileActivity) {
                // The lo profile drives both the share button's visibility and the compliance
                // footer.
                updateShareVisibility(it)

                initComplianceFooter(this@ProfileActivity, it, picassoUtils, logUtils)
            }
        }
        viewModel.getLinks().run {
            observe(this@ProfileActivity) {
                setupTabs(it)
            }
        }

        // Without a CONTACT_ID extra, onCreate returns here and nothing is loaded, leaving the
        // spinner running.
        viewModel.setContactID(intent.getParcelableExtra<ContactId>("CONTACT_ID") ?: return)

        // The presence of "current_item" marks a pull-to-refresh restart, which is passed to
        // refreshData as the external update flag.
        refreshData(intent.hasExtra("current_item"))
    }


    override fun onStart() {
        super.onStart()
        resultStream = chatEnabledStream
    }

    fun showContactOptions(profile: ContactDetails) {
        when {
            // Both values non-blank opens the bottom sheet with both of them. If only one is
            // non-blank, that value is dialed. If both are blank, nothing happens.
            !profile.getPostalCode().isBlank() && !profile.getCity().isBlank() -> {
                CallBottomSheet.Factory.newInstance(supportFragmentManager, profile.getPostalCode(), profile.getCity())
            }
            !profile.getPostalCode().isBlank() && profile.getCity().isBlank() -> {
                dialPhone(profile.getPostalCode())
            }
            profile.getPostalCode().isBlank() && !profile.getCity().isBlank() -> {
                dialPhone(profile.getCity())
            }
        }
    }

    fun openLink(link: Link) {
        // A non-empty type id must parse as an Int, or toInt throws. An id equal to 72 opens
        // VOABouncerActivity; every other link goes through openLink(link, Boolean).
        if (link.getLinkTypeId().isNotEmpty() && link.getLinkTypeId().toInt() == 72) {
            val intent = Intent(this, VOABouncerActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("page_number", 123)
            intent.putExtra("key", "verification_of_assets")
            startActivity(intent)
        } else {
            // Passes the chat-enabled value to openLink(link, Boolean) on success, and passes
            // false if the stream errors.
            val res = resultStream?.subscribe({ openLink(link, it) }, { openLink(link, false) })
            addDisposable(res)
        }
    }

    fun dialPhone(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL)

        // ACTION_DIAL fills in the dialer without placing the call, and the number is put into the
        // tel: URI as given.
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
        logUtils.logEvent("CONTACT_call")
    }

    fun sendSms(phone: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // The number is URI-encoded before it is placed in the smsto: URI.
        val uri = Uri.parse("smsto:" + Uri.encode(phone))
        intent.data = uri
        startActivity(intent)
        logUtils.logEvent("CONTACT_text")
    }

    fun sendEmail(email: String) {
        // The mailto: data limits the chooser to email apps. If no app handles the intent, a toast
        // is shown and the event is not logged.
        try {
            val mIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_email_subject))
                // The message body takes the full name from the profile currently held by the view
                // model, which may be null.
                putExtra(Intent.EXTRA_TEXT, getString(R.string.contact_email_message, viewModel.getProfile().value?.getFullName()))
            }
            startActivity(mIntent)
            logUtils.logEvent("CONTACT_email")
        } catch (err: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.no_email_clients_installed_alt), Toast.LENGTH_SHORT).show()
        }
    }

    fun confirmAndCall(phone: String) {
        // When secure communication is on, the SMS is sent only after the dialog's positive
        // button; the negative button closes the dialog and sends nothing.
        if (userPermissions.isSecureCommunicationEnabled()) {

            SNUIDialog.Builder(this@ProfileActivity)
                    .setTitle(getString(R.string.secure_communication))
                    .setMessage(getString(R.string.secure_communication_message, getString(R.string.app_name)))
                    .setNegativeButton(getString(R.string.secure_communication_message_negative_action), null)
                    .setPositiveButton(getString(R.string.secure_communication_message_positive_action)) { _, _ -> sendSms(phone) }
                    .launch()
        } else {
            sendSms(phone)
        }
    }
}
