/*
 * Shows one loan application and its review form, and gates both behind the app passcode when the
 * loan app requires it. Each resume or pull-to-refresh calls loadLoanApp, and onLoanAppLoaded
 * either opens the passcode screen or posts the loan app to reviewViewModel and the form to
 * detailsViewModel. The passcode result comes back through onActivityResult, which reloads on
 * success or closes the screen. The reviewViewModel observer then calls bindLoanApp to fill the
 * header and rebuild the overflow menu. The loan id and both passcode flags are saved with the
 * instance state and restored in onCreate.
 */
package com.ralmetia.loans.client.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.utils.PasscodeUtils as AuthUtils
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.customform.FormViewModel
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.ReturnLoanAppDialog
import com.ralmetia.loans.client.fragments.CustomFormReviewFragment
import com.ralmetia.loans.client.fragments.ItemActionListener
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanAppResponse
import com.ralmetia.loans.client.model.LoanAppViewModel
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.ui.injection.AppComponent
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showShortToast
import javax.inject.Inject

public class LoanAppDetailsActivity : BaseActivity(), ItemActionListener, ReturnLoanAppDialog.Listener, Reloadable {
    @Inject
    public lateinit var dataSource: AppPreferences
    private lateinit var loanAppID: LoanIdentifier
    /**
     * Set true once the passcode screen returns OK, so later loads in this screen show the details
     * without asking again.
     */
    private var authResult: Boolean = false
    /**
     * True while the passcode screen is open; requestPasscode checks it so repeated loads do not
     * stack passcode screens.
     */
    private var requestingAuth: Boolean = false

    @Inject
    public lateinit var repo: LoanAppsRepository
    @Inject
    public lateinit var authUtils: AuthUtils

    /**
     * Receives the form part of each loaded response.
     */
    private val detailsViewModel: FormViewModel by viewModels()
    /**
     * Holds the current loan app; its observer binds the header, and onItemAction asks it whether
     * editing is allowed.
     */
    private val reviewViewModel: LoanAppViewModel by viewModels()

    override fun initComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    public override fun onResume() {
        super.onResume()
        // The spinner is turned off again by onLoanAppLoaded when it shows the data, or by
        // reportError.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = true
        loadLoanApp(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("auth_result", authResult)
        outState.putBoolean("requesting_auth", requestingAuth)
        // Lets a recreated screen fall back to this id when the intent's id has no guid.
        outState.putParcelable("abstract_loan_id", loanAppID)
        super.onSaveInstanceState(outState)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.loan_app_details)
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Without an id in the intent, setup stops here.
        intent.getParcelableExtra<LoanIdentifier>("abstract_loan_id")
            ?.let { loanAppID = it } ?: return
        navigator.setTitleRes(R.string.loan_app_details_title).bind()
        if (userPermissions.isServicer()) {
            setBottomNavSelection(R.id.loansBtn, R.id.loansBtnTxt)
        } else {
            setBottomNavSelection(R.id.myLoanBtn, R.id.myLoanBtnTxt)
        }

        // Kept hidden until bindLoanApp receives a loan app.
        findViewById<LinearLayout>(ViewIds.loan_app_contact_info).setGone()

        savedInstanceState?.let {
            // The saved id replaces the intent's one only when the latter has no guid
            if (!loanAppID.hasGuid()) {
                loanAppID = it.getParcelable("abstract_loan_id") ?: loanAppID
            }
            // Restoring the flags means a recreated screen does not ask again after a passcode
            // success and does not open a second passcode screen while one is open.
            authResult = it.getBoolean("auth_result", false)
            requestingAuth = it.getBoolean("requesting_auth", false)
        }

        val refreshView = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        refreshView.applyColorScheme()
        refreshView.setOnRefreshListener {
            loadLoanApp(true)
        }

        val reviewFragment = CustomFormReviewFragment.newInstance(loanAppID)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.loan_app_details, reviewFragment, "LoanAppReviewFragment")
            .commit()

        // Null values are ignored, so the header keeps its last binding.
        reviewViewModel.observe(this) { loanApp ->
            loanApp?.let { bindLoanApp(it) }
        }
    }

    override fun reload(forceReload: Boolean) {
        loadLoanApp(forceReload)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the passcode screen started by requestPasscode()
        if (requestCode == 33) {
            // Cleared so that a later load may ask for the passcode again.
            requestingAuth = false
            if (resultCode == Activity.RESULT_OK) {
                authResult = true
                loadLoanApp(false)
            } else {
                authResult = false
                // A cancelled or failed passcode closes the screen, so the details are not shown.
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * forceReload is false on resume and true on pull-to-refresh; the result goes to
     * onLoanAppLoaded and any failure goes to reportError.
     */
    private fun loadLoanApp(forceReload: Boolean) {
        addDisposable(
            repo.getLoanAppResponse(loanAppID, forceReload)
                .subscribe(this::onLoanAppLoaded, this::reportError)
        )
    }

    private fun onLoanAppLoaded(loanAppResponse: LoanAppResponse) {
        // All three conditions must hold to ask for the passcode. For example, if authResult is
        // false and the loan app requires a passcode but the passcode is disabled, the details are
        // shown directly.
        if (!authResult && loanAppResponse.loanApp.requiresPasscode() && authUtils.isPasscodeEnabled()) {
            requestPasscode()
        } else {
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = false
            reviewViewModel.postLoanApp(loanAppResponse.loanApp)
            detailsViewModel.postForm(loanAppResponse.form)
        }
    }

    private fun requestPasscode() {
        if (!requestingAuth) {
            requestingAuth = true
            val passcodeActivity = Intent(this, PasscodeActivity::class.java)
            passcodeActivity.putExtra(
                "initialAuthenticationState",
                PasscodeActivity.PasscodeState.AUTHENTICATION_REQUIRED.name
            )
            passcodeActivity.putExtra("authenticationResolve", 2)
            // The request code 33 is matched in onActivityResult.
            startActivityForResult(passcodeActivity, 33)
        }
    }

    override fun reportError(error: Throwable?) {
        // Stops the spinner before the base class handles the error.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = false
        super.reportError(error)
    }

    /**
     * Fills the header from the loan app. An empty name or status hides its view instead of
     * showing blank text. The navigation listener is rebound on each call, so the overflow menu
     * always uses the latest loan app.
     */
    private fun bindLoanApp(loanApp: LoanApp) {
        findViewById<LinearLayout>(ViewIds.loan_app_contact_info).setVisible()
        navigator.setNavigationListener { anchorView -> showOverflowMenu(anchorView, loanApp) }.bind()
        val name = loanApp.displayName2.resolveString(this)
        if (name.isNotEmpty()) {
            findViewById<TextView>(ViewIds.loan_app_name)
                .text = name
        } else {
            findViewById<TextView>(ViewIds.loan_app_name).setGone()
        }
        val statusText = loanApp.getStatusWithDate()
        if (statusText.isNotEmpty()) {
            findViewById<TextView>(ViewIds.loan_app_current_line)
                .text = statusText
        } else {
            findViewById<TextView>(ViewIds.loan_app_current_line).setGone()
        }
        // Without details, the call icon is hidden and the row's click is cleared; otherwise a tap
        // opens the contact sheet.
        if (loanApp.details == null) {
            findViewById<ImageView>(ViewIds.loan_app_call).setGone()
            findViewById<LinearLayout>(ViewIds.loan_app_contact_info)
                .setOnClickListener(null)
        } else {
            findViewById<ImageView>(ViewIds.loan_app_call).setVisible()
            findViewById<LinearLayout>(ViewIds.loan_app_contact_info)
                .setOnClickListener { view -> onContactClicked(loanApp, view) }
        }
    }

    private fun onContactClicked(loanApp: LoanApp, anchorView: View) {
        ContactBottomSheet.FACTORY.newInstance(loanApp.details.contactProfileId)
            .show(supportFragmentManager, "ContactBottomSheet")
    }

    /**
     * Adds each item only when its loan-app flag allows it, so a loan app with none of the flags
     * gets an empty popup. The ids 11, 12, 14 and 15 are matched in onOverflowItemSelected.
     */
    private fun showOverflowMenu(anchor: View, loanApp: LoanApp) {
        val popupMenu = PopupMenu(this, anchor)

        if (loanApp.getAllowEdit()) {
            popupMenu.menu.add(Menu.NONE, 11, Menu.NONE, getString(R.string.edit_loan_application))
        }
        if (loanApp.getAllowReturn()) {
            popupMenu.menu.add(
                Menu.NONE,
                12,
                Menu.NONE,
                getString(R.string.request_borrower_revision)
            )
        }
        if (loanApp.isSubmitted()) {
            popupMenu.menu.add(Menu.NONE, 14, Menu.NONE, getString(R.string.order_credit_report))
        }
        if (loanApp.isDraft()) {
            popupMenu.menu.add(Menu.NONE, 15, Menu.NONE, getString(R.string.view_credit_reports))
        }

        popupMenu.setOnMenuItemClickListener { item -> onOverflowItemSelected(loanApp, item) }
        popupMenu.show()
    }

    /**
     * Returns true for every item, marking the click as handled even for ids it does not match.
     */
    private fun onOverflowItemSelected(loanApp: LoanApp, item: MenuItem): Boolean {
        when (item.itemId) {
            // Editing goes through onItemAction with phase 0 and page 0, so the same editability
            // check and toast apply.
            11 -> onItemAction(0, 0)
            12 -> {
                ReturnLoanAppDialog
                    .newInstance(loanAppID)
                    .show(supportFragmentManager, "ReturnLoanAppDialog")
            }
            14 -> {
                val orderActivity = Intent(this, CreditOrderActivity::class.java)
                orderActivity.putExtra("abstract_loan_id", loanApp.abstractLoanId)
                startActivity(orderActivity)
            }
            15 -> {
                val reportsActivity = Intent(this, CreditReportsActivity::class.java)
                // The credit reports screen receives whether the loan app is submitted, which
                // decides if it allows ordering.
                reportsActivity.putExtra("ALLOW_ORDER", loanApp.isSubmitted())
                reportsActivity.putExtra("abstract_loan_id", loanApp.abstractLoanId)
                startActivity(reportsActivity)
            }
        }
        return true
    }

    /**
     * Opens the edit screen at the given page, adding the phase only when it is not null. When the
     * review model reports the loan app is not editable, a toast is shown instead.
     */
    override fun onItemAction(phase: Int?, page: Int) {
        if (reviewViewModel.isEditable()) {
            val intent = Intent(this, Short1003MainActivity::class.java)
            intent.putExtra("page_number", page)
            phase?.let { intent.putExtra("phase_number", it) }
            intent.putExtra("abstract_loan_id", loanAppID)
            startActivity(intent)
        } else {
            showShortToast(this, getString(R.string.cannot_make_changes))
        }
    }

    /**
     * Posting to reviewViewModel triggers its observer, which re-binds the header with the changed
     * loan app.
     */
    override fun onLoanAppChanged(loanApp: LoanApp) {
        reviewViewModel.postLoanApp(loanApp)
    }

    public companion object
}

// The loan app's borrower profile id, under the name onContactClicked opens the contact sheet by.
private val com.ralmetia.contacts.Contact.AppUserContact?.contactProfileId: com.ralmetia.contacts.ContactId?
    get() = this?.id
