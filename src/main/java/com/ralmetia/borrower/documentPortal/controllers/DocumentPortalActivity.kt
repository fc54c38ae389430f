/*
 * Hosts the borrower document portal, a navigation host of fragments under a toolbar, drawer,
 * bottom bar and compliance footer, and turns file results into document uploads. onCreate styles
 * the system bars, starts a coroutine that loads the current profile for the drawer and footer,
 * and registers a destination listener that switches between back button and menu/bottom bar. A
 * result with request code 1 opens a folder picker, prepares the document through scannerUtils,
 * then either queues it and opens the dashboard or starts DocSendActivity. Public helpers style
 * item views, set the toolbar title and forward item clicks.
 */
package com.ralmetia.borrower.documentPortal.controllers

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.documentPortal.cards.DocumentCardClickHandler
import com.ralmetia.documentPortal.cards.DocumentPortalViewModel
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem
import com.ralmetia.docs.Document
import com.ralmetia.loans.client.model.LoanDocumentViewModel
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.scanner.controllers.DocNameChooserDialog
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.dpToPx
import com.ralmetia.ui.util.initComplianceFooter
import com.ralmetia.ui.util.runDelayed
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setEndPadding
import com.ralmetia.ui.util.setStartPadding
import com.ralmetia.ui.util.setTopPadding
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showShortToast
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull

class DocumentPortalActivity : BaseActivity() {

    val documentPortalViewModel: DocumentPortalViewModel by viewModels()
    val loansViewModel: LoanDocumentViewModel by viewModels()
    /**
     * Assigned in onCreate after the layout is inflated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    /**
     * These lateinit fields are filled by the inject call in initComponent and must be set before
     * onCreate's coroutine reads profileProvider.
     */
    @Inject lateinit var profileProvider: ProfileRepository
    @Inject lateinit var documentPortalClickUtils: DocumentCardClickHandler
    @Inject lateinit var picassoUtils: ImageLoader
    @Inject lateinit var scannerUtils: ScannerUtils

    /**
     * Gives every item except SpacerItem a card look: 3dp elevation, medium-large start and end
     * padding and small top padding, leaving bottom padding as it was. Spacer views are left
     * untouched.
     */
    fun View.applyItemStyling(item: DocumentPortalItem) {
        if (item !is DocumentPortalItem.SpacerItem) {
            val res = this.resources
            elevation = dpToPx(3.0F, res).toFloat()
            val smallPadding = res.getDimension(R.dimen.element_spacing_small).toInt()
            val mediumPadding = res.getDimension(R.dimen.element_spacing_medium_large).toInt()
            setStartPadding(this, mediumPadding)
            setEndPadding(this, mediumPadding)
            setTopPadding(this, smallPadding)
        }
    }

    /** The same styling, for the portal fragments that add the item views. */
    @JvmName("applyItemStylingTo")
    fun applyItemStyling(view: View, item: DocumentPortalItem) = view.applyItemStyling(item)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.borrower_document_portal_activity)
        // On API 30 and up, the mask equals the value, so only the light-status-bar flag is turned
        // on. API 26 to 29 use the older flags and also whiten the navigation bar. Below API 26
        // the bars keep the theme defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.statusBarColor = androidx.core.content.ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.statusBarColor = androidx.core.content.ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = androidx.core.content.ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        setBottomNavSelection(
            this,
            R.id.docPortalBtn,
            R.id.docPortalBtnTxt
        )
        // Runs in lifecycleScope, so the profile load is cancelled if the activity is destroyed.
        // If the profile source gives no value, a LoProfile for a SERVICER contact is used
        // instead.
        lifecycleScope.launch {
            val loProfile = profileProvider.loadCurrentProfile(false).awaitSingleOrNull() ?: LoProfile(
                ContactId(ContactType.SERVICER)
            )
            // Not every layout has a drawer, so the drawer setup and its label are skipped when
            // the view is absent.
            findViewById<SNDrawerLayout?>(ViewIds.drawer_layout)?.run {
                setUpDrawer(this@DocumentPortalActivity, loProfile)
                this@DocumentPortalActivity.findViewById<TextView?>(ViewIds.drawer_label)?.setVisible()
            }
            // The footer is set up with the same profile whether or not a drawer was found.
            initComplianceFooter(
                this@DocumentPortalActivity,
                loProfile,
                picassoUtils,
                logUtils)
        }

        // Must follow setContentView, because the host fragment is looked up in the inflated
        // layout.
        navController = Navigation.findNavController(this, R.id.document_portal_host_fragment)
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            updateToolbarForDestination(controller, destination, arguments)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 carries a picked file. A missing intent or a cancelled result is dropped
        // without any message.
        when (requestCode) {
            1 -> {
                if (data == null || resultCode == Activity.RESULT_CANCELED) return
                runDelayed {
                    // The folder picker is shown through runDelayed rather than straight from this
                    // callback. The chosen loanDoc becomes the Document that prepareDocument fills
                    // from the returned intent, and the subscription is registered with
                    // addDisposable.
                    DocNameChooserDialog.showDocFolderPicker(supportFragmentManager, userPermissions) { _, loanDoc, _ ->
                        addDisposable(scannerUtils.prepareDocument(applicationContext, data, resultCode, Document.create(loanDoc)).subscribe(
                            {
                                // Only a borrower with both feature flags on takes the
                                // multi-upload path: the prepared document is saved as pending and
                                // the dashboard opens with its folder guid and name. Every other
                                // case sends it through DocSendActivity under request code 2.
                                if (userPermissions.isBorrower() && userPermissions.isFeatureEnabled("borrower_dashboard") && userPermissions.isFeatureEnabled("borrower_multi_doc_upload_enabled")) {
                                    scannerUtils.savePendingDocument(it)
                                    startActivity(Intent(this, BorrowerDashboardActivity::class.java).apply {
                                        putExtra(FOLDER_GUID_KEY, it.loanDocFolderGuid)
                                        putExtra(FOLDER_NAME_KEY, it.folderName)
                                    })
                                } else {
                                    startActivityForResult(Intent(
                                            applicationContext,
                                            DocSendActivity::class.java
                                        ).apply(it::writeToIntent),
                                        SEND_DOC_PORTAL_DOC_REQUEST_CODE
                                    )
                                }
                            },
                            {
                                // A non-PDF file shows a toast and closes the portal. A
                                // SecurityException only shows a toast. Any other error is
                                // printed, logged and reported with a generic toast.
                                if(it is ScannerUtils.NotAPdfException) {
                                    showShortToast(applicationContext, getString(R.string.file_must_be_pdf))
                                    finish()
                                } else if (it is SecurityException) {
                                    showShortToast(applicationContext, getString(R.string.cant_send_locked_doc))
                                } else {
                                    it.printStackTrace()
                                    logUtils.logException(it)
                                    showShortToast(applicationContext, getString(R.string.problem_loading_file))
                                }
                            }
                        ))
                    }
                }
            }
            // Code 2, the DocSendActivity result, gets no extra handling here and goes to the base
            // class like any other code.
            SEND_DOC_PORTAL_DOC_REQUEST_CODE -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    private fun updateToolbarForDestination(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Destinations are told apart by label text. Only the main fragment shows the menu button
        // and the bottom bar, and any other label, including null, shows the back button and hides
        // the bottom bar.
        setBackButtonVisible(destination.label != "DocumentPortalMainFragment")
        val activityContent = findViewById<FrameLayout>(ViewIds.bottom_bar_include)
        activityContent.setVisibility(if (destination.label == "DocumentPortalMainFragment") View.VISIBLE else View.GONE)
    }

    /**
     * Hands the bottom bar container to toolbarHelper, then shows the given title with a back
     * action that calls onBackPressed.
     */
    fun showToolbarTitle(toolbarTitle: String) {
        toolbarHelper.setBottomBar(findViewById<FrameLayout>(ViewIds.bottom_bar_include))
        navigator.setTitle(toolbarTitle)
            .setOnBackClick { onBackPressed() }
            .show()
    }

    /**
     * The back button and the menu button layout are always set to opposite visibility, so exactly
     * one of them shows.
     */
    private fun setBackButtonVisible(visible: Boolean) {
        findViewById<View>(ViewIds.toolbar).findViewById<ImageButton>(ViewIds.goBackButton).visibility =
            if (visible) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.toolbar).findViewById<View>(ViewIds.menu_button_layout).visibility =
            if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Forwards item clicks to the injected handler, with this activity as the context.
     */
    fun openDocumentItem(documentPortalItem: DocumentPortalItem) =
        documentPortalClickUtils.handleClick(this, documentPortalItem)

    companion object {
        // Kept apart from the literal 1 used for file results so that onActivityResult can route
        // the two cases separately.
        private const val SEND_DOC_PORTAL_DOC_REQUEST_CODE = 2
        // Extra keys on the dashboard intent, carrying the prepared document's folder guid and
        // folder name.
        private const val FOLDER_GUID_KEY = "folder_guid"
        private const val FOLDER_NAME_KEY = "folder_name"
    }
}
