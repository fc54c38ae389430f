/*
 * Hosts the share flow's navigation graph and carries out what the view model reports. It loads
 * the servicer, partner and prospect intent extras into UnifiedShareFlowViewModel, keeps the
 * toolbar title and settings area matched to the current destination, and observes LiveData flags
 * to show progress, badge the settings button and finish. Contact search depends on READ_CONTACTS:
 * the permission result is written into searchEnabled, and the observer of that flag both badges
 * the settings button and starts a contact pull. When emailSent turns true, shareViaSms builds an
 * SMS intent from view model state. When partnerCreated turns true, the partner GUID is returned
 * to the caller instead.
 */
package com.ralmetia.share.controllers

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController

import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contact.model.SharingContent
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.contact.model.UserProfile
import com.ralmetia.contact.model.Prospect
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.contacts.LoContact
import com.ralmetia.contacts.PartnerContact
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.dialog.ProgressDialogConfig
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import androidx.core.net.toUri

import com.tbruyelle.rxpermissions2.RxPermissions

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst

class UnifiedShareFlowActivity : BaseActivity() {

    /**
     * Injected in initComponent and read only by shareViaSms, to build default sharing content
     * when the view model has none.
     */
    @Inject
    lateinit var globalApplication: GlobalApplication

    private lateinit var navController: NavController

    /**
     * Scoped to this activity by viewModels(), so its state survives configuration changes.
     */
    private val viewModel: UnifiedShareFlowViewModel by viewModels()

    /**
     * Holds the last dialog created by onProgressChanged, so that a later false can dismiss it.
     */
    var progressState: ProgressDialogConfig? = null

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * On a touch down outside the focused EditText's visible bounds, hides the keyboard and clears
     * focus. The event is still passed to super, so the tap also reaches the view under it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    KeyboardUtils.hideKeyboard(v)
                    v.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unified_share_flow_activity)

        // Outside test mode this shows the app version and requests finish(). finish() does not
        // return early, so the setup below still runs.
        if (!isTestMode()) {
            Toast.makeText(this, getAppVersion(), Toast.LENGTH_SHORT).show()
            finish()
        }

        // A missing extra or missing extras bundle counts as false.
        viewModel.setFromRelatedContacts(intent.extras?.getBoolean(KEY_FROM_RELATED_CONTACTS) ?: false)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar_widget)
        // The toolbar's back action is routed to onBackPressed.
        navigator
                .setTitle(getString(R.string.share_app_title))
                .setBackListener { onBackPressed() }
                .bind()
        toolbar.findViewById<View>(ViewIds.toolbar_action).setGone()

        navController = findNavController(R.id.unified_share_flow_host_fragment)
        // The if/else first handles every destination: the settings screen hides the settings area
        // and gets the settings title, and all others show it again with the app title. The when
        // then overrides this for agent selection and contact info, hiding the settings area and
        // setting their own titles. Labels are compared as plain strings, so they must match the
        // destination labels exactly.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.label == "UnifiedShareFlowSettingsFragment") {
                findViewById<Toolbar>(ViewIds.toolbar_widget).findViewById<ConstraintLayout>(ViewIds.settings_layout).setGone()
                findViewById<View>(ViewIds.toolbar_title_layout)
                    .findViewById<TextView>(ViewIds.toolbar_title)
                    .text = getString(R.string.share_settings_title)
            } else {
                findViewById<Toolbar>(ViewIds.toolbar_widget).findViewById<ConstraintLayout>(ViewIds.settings_layout).setVisible()
                findViewById<View>(ViewIds.toolbar_title_layout)
                    .findViewById<TextView>(ViewIds.toolbar_title)
                    .text = getString(R.string.share_app_title)
            }
            when (destination.label) {
                "UnifiedShareFlowSettingsFragment" -> {
                    findViewById<Toolbar>(ViewIds.toolbar_widget).findViewById<ConstraintLayout>(ViewIds.settings_layout).setGone()
                    findViewById<View>(ViewIds.toolbar_title_layout)
                        .findViewById<TextView>(ViewIds.toolbar_title)
                        .text = getString(R.string.share_settings_title)
                }
                "UnifiedShareFlowAgentSelectionFragment" -> {
                    findViewById<Toolbar>(ViewIds.toolbar_widget).findViewById<ConstraintLayout>(ViewIds.settings_layout).setGone()
                    findViewById<View>(ViewIds.toolbar_title_layout)
                        .findViewById<TextView>(ViewIds.toolbar_title)
                        .text = getString(R.string.add_partner_title)
                }
                "UnifiedShareFlowContactInfoSelectFragment" -> {
                    findViewById<Toolbar>(ViewIds.toolbar_widget).findViewById<ConstraintLayout>(ViewIds.settings_layout).setGone()
                    findViewById<View>(ViewIds.toolbar_title_layout)
                        .findViewById<TextView>(ViewIds.toolbar_title)
                        .text = getString(R.string.contact_info_title)
                }
                else -> { }
            }
        }

        // The settings area is shown on start, and its button opens the settings fragment through
        // onSettingsClicked.
        toolbar.findViewById<ConstraintLayout>(ViewIds.settings_layout).run {
            setVisible()
            findViewById<ImageButton>(ViewIds.settings_button).setOnClickListener(this@UnifiedShareFlowActivity::onSettingsClicked)
        }

        // Set the status bar to dark icons for API 30 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white) // Light status bar color
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
        // API 26 to 29
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 to 29 the navigation bar is also made white, and the older
            // systemUiVisibility flags give dark icons on both bars.
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Run in a coroutine because requestPermission suspends until the permission request emits
        // its result.
        lifecycleScope.launch {
            requestPermission()
        }

        // Each extra is optional. The servicer contact is copied field by field into a UserProfile
        // keyed by its contact GUID.
        intent.getParcelableExtra<LoContact>("servicer")?.also {
            viewModel.setSelectedLo(UserProfile(it.contactId.guid, firstName = it.firstName, lastName = it.lastName, email = it.email, phone = it.unformattedPhone, imageUrl = it.profileImgUrl, defaultActionName = it.defaultCode))
        }
        // A partner extra fills both the share partner and the share prospect, and turns sharing
        // on.
        intent.getParcelableExtra<PartnerContact>("partner")?.also {
            viewModel.setSharePartner(it)
            viewModel.setShareProspect(it)
            viewModel.setSharingEnabled(true)
        }
        // A prospect extra switches the share type to BORROWER.
        intent.getParcelableExtra<Prospect>("prospect")?.also {
            viewModel.setProspectForm(it)
            viewModel.setShareType(ShareType.BORROWER)
        }

        // Observers are tied to this activity's lifecycle, so they deliver only while it is
        // started.
        viewModel.searchEnabled.observe(this) {
            onSettingsBadgeChanged(it)
        }

        viewModel.shareSent.observe(this) {
            onCompletedChanged(it)
        }

        viewModel.loading.observe(this) {
            onProgressChanged(it)
        }

        viewModel.emailSent.observe(this) {
            onShareReady(it)
        }

        viewModel.partnerCreated.observe(this) {
            onAgentGuidReady(it)
        }
    }

    /**
     * Re-checks the permission without prompting, so a change made in system settings while the
     * activity was paused is picked up.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            requestReadContactsPermission()
        }
    }

    /**
     * Prompts for READ_CONTACTS, or resolves at once if it is already granted. It waits for the
     * first true or false emission, stores it in searchEnabled, then refreshes the LiveData so
     * observers react.
     */
    suspend fun requestPermission() {
        val enabledLiveData = viewModel.searchEnabled

        RxPermissions(this)
            .request(Manifest.permission.READ_CONTACTS)
            .awaitFirst()
            .also { LiveDataUtils.setValueSafely(enabledLiveData, it) }

        LiveDataUtils.refresh(viewModel.searchEnabled)
    }

    /**
     * isGranted answers synchronously, so this only mirrors the current grant into searchEnabled
     * without showing a dialog.
     */
    fun requestReadContactsPermission() {
        val enabledLiveData = viewModel.searchEnabled

        RxPermissions(this)
            .isGranted(Manifest.permission.READ_CONTACTS)
            .also { LiveDataUtils.setValueSafely(enabledLiveData, it) }

        LiveDataUtils.refresh(viewModel.searchEnabled)
    }

    private fun onSettingsClicked(view: View) {
        navController.navigate(R.id.unifiedShareFlowSettingsFragment)
    }

    /**
     * The badge is shown while search is disabled. Each true emission, including ones caused by
     * refresh, calls pullContacts again.
     */
    private fun onSettingsBadgeChanged(it: Boolean) {
        findViewById<Toolbar>(ViewIds.toolbar_widget)
                .findViewById<ConstraintLayout>(ViewIds.settings_layout)
                .findViewById<TextView>(ViewIds.settings_badge)
                .visibility = if (!it) View.VISIBLE else View.GONE
        if (it) {
            viewModel.pullContacts()
        }
    }

    private fun onCompletedChanged(completed: Boolean) {
        if (completed) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Each true creates and shows a new dialog. A false dismisses only the one most recently
     * stored.
     */
    private fun onProgressChanged(loading: Boolean) {
        if (loading) {
            progressState = ProgressDialogConfig.create()
            progressState?.show(supportFragmentManager, "SNPROGRESS")
        } else if (progressState != null) {
            progressState?.dismiss()
        }
    }

    private fun onShareReady(emailSent: Boolean) {
        if (emailSent) {
            shareViaSms()
        }
    }

    /**
     * Acts only while a share is loading. It returns the share partner's GUID under AGENT_GUID
     * with RESULT_LEAD_SHARED.
     */
    private fun onAgentGuidReady(it: Boolean) {
        if (it && viewModel.shareLoading.value == true) {
            val intent = Intent().apply {
                putExtra("AGENT_GUID", viewModel.sharePartner.contactId.guid)
            }
            setResult(RESULT_LEAD_SHARED, intent)
            finish()
        }
    }

    /**
     * Does nothing when loProfile is null. Otherwise it builds a SENDTO intent, starts it, logs
     * the share and finishes.
     */
    fun shareViaSms() {
        if (viewModel.loProfile != null) {
            // Only built when the view model has no share content of its own
            val shareHelper by lazy {
                SharingContent.createDefault(globalApplication, viewModel.loProfile!!)
            }

            val sendSms = Intent(Intent.ACTION_SENDTO)

            // With a photo, the file is exposed as a content URI through FileProvider, and the
            // authority must match a provider declared for the app. The intent is restricted to
            // the default SMS app, and read access is granted to every activity that resolves it.
            if (viewModel.photoFile != null) {
                val imageContentUri = FileProvider.getUriForFile(
                    this,
                    "com.ralmetia.loans.client.sn_file_provider.s__7470",
                    viewModel.photoFile!!
                )
                sendSms.putExtra(Intent.EXTRA_STREAM, imageContentUri)
                sendSms.setPackage(Telephony.Sms.getDefaultSmsPackage(this))
                val resInfoList = packageManager.queryIntentActivities(sendSms, PackageManager.MATCH_DEFAULT_ONLY)
                resInfoList.forEach {
                    grantUriPermission(it.activityInfo.packageName, imageContentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            } else {
                sendSms.type = "text/plain"
            }

            // The recipient depends on share type. For example, PARTNER uses the partner's
            // unformatted phone, while any type other than PARTNER or BORROWER gives "smsto:" with
            // no number.
            val sendTo = when (viewModel.shareType) {
                ShareType.PARTNER -> viewModel.sharePartner.unformattedPhone
                ShareType.BORROWER -> viewModel.prospectForm.phone
                else -> ""
            }

            sendSms.data = "smsto:$sendTo".toUri()
            // The message text comes from the view model's share content when present, and from
            // the default helper otherwise.
            sendSms.putExtra(Intent.EXTRA_TEXT, if (viewModel.shareContent != null) {
                viewModel.shareContent?.smsFor(viewModel.shareType)
            } else {
                shareHelper.smsFor(viewModel.shareType)
            })
            // Both extra keys carry the prospect phone, whatever the share type.
            sendSms.putExtra("sms_to", viewModel.prospectForm.phone)
            sendSms.putExtra("address", viewModel.prospectForm.phone)

            sendSms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // On success the stats log records the prospect phone, and an event records whether a
            // screenshot was attached. If no app handles the intent, the error is reported and the
            // activity stays open.
            try {
                startActivity(sendSms)
                logUtils.logStatWithMessage(
                        "shared_app",
                        mutableMapOf("destination" to "sms").apply { put("value", viewModel.prospectForm.phone) })
                logUtils.logEventWithParams("SHARE_sent_from_phone", Bundle().apply {
                    putBoolean("with_screenshot", viewModel.photoFile != null)
                })
                finish()
            } catch (e: ActivityNotFoundException) {
                reportError(e)
            }
            // loading is cleared on both paths, which dismisses the progress dialog through its
            // observer.
            LiveDataUtils.setValueSafely(viewModel.loading, false)
        }
    }

    companion object {
        /**
         * Result code returned with the AGENT_GUID extra by onAgentGuidReady.
         */
        const val RESULT_LEAD_SHARED = 775
        /**
         * Intent extra key read in onCreate to set setFromRelatedContacts.
         */
        const val KEY_FROM_RELATED_CONTACTS = "FROM_RELATED_CONTACTS"
    }
}
