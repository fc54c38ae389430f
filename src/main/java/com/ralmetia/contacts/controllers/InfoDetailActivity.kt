/*
 * Shows one contact's detail screen, driven by a ContactId taken from saved state or the launching
 * intent. loadProfile starts three independent subscriptions: the current user's profile feeds
 * share, the contact's details feed bindProfile, and the contact's links feed populateLinks.
 * Pull-to-refresh and reload both re-run loadProfile, passing forceReload through to every
 * repository call. Link taps wait on customTabService, which onStart binds, before opening the
 * link. The unified share flow is launched with request code 123, and onActivityResult matches
 * that code to show a confirmation snackbar.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.BlendModeCompat
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.ui.util.applyElevation
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.lazyColor
import com.ralmetia.ui.util.lazyOp as lazyFast
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setTint
import com.ralmetia.ui.util.openLink
import com.ralmetia.common.util.share
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.GetLinksRequest
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader as PicassoUtils
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contact.model.ShareType
import dialogs.ContactMeDialog
import io.reactivex.Single
import kotlinx.android.synthetic.main.info_detail_activity.*
import javax.inject.Inject

class InfoDetailActivity : BaseActivity(), Reloadable {
    @Inject
    lateinit var picassoUtils: PicassoUtils
    @Inject
    lateinit var profileProvider: ProfileRepository
    @Inject
    lateinit var contactsRepository: ContactRepository
    @Inject
    lateinit var linkUtils: LinksRepository
    @Inject
    lateinit var cRes: CustomSettingsRepository

    /**
     * Resolved on first use and used to tint the arrow icon in every inflated link row.
     */
    private val themeColor: Int by lazyColor(this, R.color.theme_color)

    private lateinit var contactID: ContactId
    private val inf: LayoutInflater by lazyFast { LayoutInflater.from(this) }

    private var dialog: Dialog? = null
    private var loadingIndicator: LoadingDialog? = null
    /**
     * Assigned in onStart, so onLinkClicked depends on onStart having run before any link row is
     * tapped.
     */
    private lateinit var customTabService: Single<Boolean>

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.info_detail_activity)
        setBottomNavSelection(this, R.id.infoBtn, R.id.infoBtnTxt)

        // Saved state wins over the intent, so a recreated activity keeps the contact it was
        // showing.
        val id = if (savedInstanceState != null) {
            savedInstanceState.getParcelable<ContactId>("CONTACT_ID")
        } else {
            intent.getParcelableExtra("CONTACT_ID")
        }

        // Without an id nothing is loaded, and the screen keeps only its layout and bottom-nav
        // selection.
        id ?: return
        contactID = id
        // The toolbar opens the contact bottom sheet only when the feature check passes; otherwise
        // it is bound with no click handler.
        navigator.toolbar().apply {
            if (userPermissions.isFeatureEnabled()) {
                setClickHandler(::onContactIdClicked)
            }
            bind()
        }
        swipe_container.apply {
            applyElevation()
            setOnRefreshListener(::onRefresh)
            // The spinner stays on until dismissLoading runs, which happens from bindProfile, from
            // reportError, or when the details stream completes.
            isRefreshing = true
        }

        // Kept invisible until bindProfile has filled in the fields, so unpopulated views are
        // never shown.
        bottomMainView.visibility = View.INVISIBLE
        loadProfile(contactID, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("CONTACT_ID", contactID)
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingDialog.dismissSafely(dialog)
        LoadingDialog.dismissSafely(loadingIndicator)
    }

    /**
     * Loading is dismissed before the base handling, so any error stops the refresh spinner,
     * including one from the links stream.
     */
    override fun reportError(throwable: Throwable?) {
        dismissLoading()
        super.reportError(throwable)
    }

    override fun reload(forceReload: Boolean) {
        loadProfile(contactID, forceReload)
    }

    private fun onContactIdClicked(view: View) {
        showContactBottomSheet(contactID)
    }

    private fun showContactBottomSheet(contactID: ContactId) {
        val contactBottomSheet = ContactBottomSheet.create(contactID)
        contactBottomSheet.show(supportFragmentManager, "ContactBottomSheet")
    }

    override fun onStart() {
        super.onStart()
        customTabService = bindCustomTabService()
    }

    private fun onRefresh() {
        loadProfile(contactID, true)
    }

    /**
     * The three requests are neither ordered nor chained: each result binds only its own part of
     * the screen as it arrives, and each subscription is registered with addDisposable.
     */
    private fun loadProfile(id: ContactId, forceReload: Boolean) {
        addDisposable(
            profileProvider.loadCurrentProfile(forceReload)
                .subscribe(this::onProfileLoaded, this::onErrorIgnored)
        )

        shareText.text = cRes.getCustomString("share_this_app_term")

        addDisposable(
            contactsRepository
                .getProfile(id, forceReload)
                .subscribe(this::bindProfile, this::reportError, this::dismissLoading)
        )

        addDisposable(
            linkUtils
                .loadLinks(GetLinksRequest(id, false), forceReload)
                .subscribe(this::onLinksLoaded, this::onLinksError)
        )
    }

    private fun onLinksLoaded(links: LinksResponse) {
        populateLinks(links)
    }

    private fun onLinksError(e: Throwable) {
        reportError(e)
    }

    private fun onProfileLoaded(profile: LoProfile) {
        share(this, profile, picassoUtils, logUtils)
    }

    private fun onErrorIgnored(it: Throwable) {
        // failures while loading the current profile are ignored
    }

    /**
     * The share row appears only for starred contacts, and the licenses row only when the intent
     * carries SHOW_LICENSES set to true. Each branch sets visibility both ways, so a rebind after
     * refresh can hide a row that an earlier bind showed.
     */
    private fun bindProfile(profile: ContactDetails) {
        dismissLoading()
        if (profile.isStarred) {
            infoShareLayout.visibility = View.VISIBLE
            infoShareLayout.setOnClickListener {
                shareProfile(profile)
            }
        } else {
            infoShareLayout.visibility = View.GONE
        }
        if (intent.getBooleanExtra("SHOW_LICENSES", false)) {
            infoLicensesLayout.visibility = View.VISIBLE
            infoLicensesLayout.setOnClickListener {
                val intent = Intent(this, LicenseActivity::class.java)
                intent.putExtra("CONTACT_ID", contactID)
                startActivity(intent)
            }
        } else {
            infoLicensesLayout.visibility = View.GONE
        }

        profileView?.apply {
            bindToProfile(profile)
            setContactMeListener {
                ContactMeDialog.newInstance(this@InfoDetailActivity, profile)
                        .show(supportFragmentManager, "TAG")
            }
        }

        picassoUtils.loadUrl(profile.profileImgUrl).into(infoMainImageView)

        // regionFullName is null-checked because the inflated layout may lack it. regionTitle is
        // shown and hidden along with it.
        if (regionFullName != null) {
            if (profile.region.isBlank()) {
                regionFullName.visibility = View.GONE
                regionTitle.visibility = View.GONE
            } else {
                regionFullName.visibility = View.VISIBLE
                regionTitle.visibility = View.VISIBLE
                // Carriage returns are stripped, so "North\r\nEast" is shown as "North\nEast".
                regionFullName.text = profile.region.replace(Regex("\r"), "")
            }
        }
        // The link section headers use the first name only when isMeaningful accepts it; otherwise
        // the no-name strings are used.
        if (profile.firstName.isMeaningful()) {
            socialLinksHeader.text = getString(R.string.social_links_title, profile.firstName)
            webLinksHeader.text = getString(R.string.web_links_title, profile.firstName)
        } else {
            socialLinksHeader.text = getString(R.string.social_links_title_no_name)
            webLinksHeader.text = getString(R.string.web_links_title_no_name)
        }
        bottomMainView.visibility = View.VISIBLE
        logUtils.logView("partner_list_detail_displayed")
    }

    private fun shareProfile(profile: ContactDetails) {
        logUtils.logEvent("SHARE_via_profile")
        // When the unified flow is enabled, the share is handed to UnifiedShareFlowActivity under
        // request code 123, and the ShareRequest path below is skipped.
        if (userPermissions.isEnabled("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            startActivityForResult(Intent(this, UnifiedShareFlowActivity::class.java), 123)
            return
        }
        val userType = profile.contactId.contactType
        // SERVICER puts the contact id in the first ShareRequest slot, PARTNER puts it in the
        // second with ShareType.BORROWER, and every other type gets an empty request.
        val ctxt: ShareRequest = when (userType) {
            ContactType.SERVICER -> {
                ShareRequest(profile.contactId)
            }
            ContactType.PARTNER -> {
                ShareRequest(
                    null,
                    profile.contactId,
                    ShareType.BORROWER,
                )
            }
            else -> ShareRequest()
        }
        logUtils.logEvent("SHARE_flow_start")
        ctxt.share(this, userPermissions)
    }

    private fun onLinkClicked(link: Link, view: View) {
        addDisposable(
            customTabService
                .subscribe({
                    // The value emitted by customTabService is passed straight to openLink; if
                    // that stream fails, the link is opened with false.
                    openLink(link, it)
                }, {
                    openLink(link, false)
                })
        )
    }

    private fun populateLinks(links: LinksResponse) {
        addLinkViews(links.links, social_links_list, social_links_title_container)
        addLinkViews(links.calcLinks, web_links_list, web_links_title_container)
    }

    /**
     * The container is cleared first, so a refresh replaces the rows instead of adding duplicates.
     * An empty list hides both the header and the container.
     */
    private fun addLinkViews(links: List<Link>, container: LinearLayout, header: View) {
        container.removeAllViews()
        if (links.isEmpty()) {
            header.visibility = View.GONE
            container.visibility = View.GONE
        } else {
            header.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
        }
        for (link in links) {
            // The row is inflated with no parent, so it gets no layout params from the XML and
            // they are set explicitly below.
            val view = inf.inflate(R.layout.home_screen_line, null)
            val viewParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Each row gets a 30-pixel bottom margin and no other margins.
            viewParams.setMargins(0, 0, 0, 30)
            view.layoutParams = viewParams
            val expand = view.findViewById<View>(R.id.rightarrow) as ImageView
            setTint(expand.drawable, themeColor, BlendModeCompat.SRC_ATOP)
            val name = (view.findViewById<View>(R.id.linkNameLine) as TextView)
            name.text = link.label

            view.setOnClickListener {
                onLinkClicked(link, view)
            }

            container.addView(view)
        }
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // handle share complete event
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // swipe_container is the snackbar's anchor, and the hide action dismisses the same
            // snackbar before its 5000 ms duration runs out.
            swipe_container?.run {
                val successMessage = getString(R.string.email_share_snackbar_text)
                val snackbar = SnackbarHelper.makeSnackbar(
                    this,
                    successMessage
                )
                snackbar?.setAction(getString(R.string.snackbar_hide)) {
                    snackbar.dismiss()
                }?.setDuration(5000)?.show()
            }
        }
    }

    /**
     * Called from several paths (successful bind, completion and errors), so it can run more than
     * once per load.
     */
    private fun dismissLoading() {
        swipe_container.isRefreshing = false
        LoadingDialog.dismissSafely(loadingIndicator)
        LoadingDialog.dismissSafely(dialog)
    }

    companion object
}
