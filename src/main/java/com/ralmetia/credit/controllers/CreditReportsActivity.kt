/*
 * Lists the credit reports of one loan and lets the user open a viewable report as a PDF or start
 * a new order. onCreate reads ALLOW_ORDER and the loan identifier from the intent, builds a
 * ListItem adapter and a swipe-to-refresh container, then calls refreshReports. refreshReports
 * asks CreditOrderManager for the reports, and the result reaches either showReports, which fills
 * the adapter, or showError; both stop the refresh spinner. When ALLOW_ORDER is true, both the top
 * bar's navigation popup and the adapter's trailing row lead to orderNew.
 */
package com.ralmetia.credit.controllers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.credit.flow.CreditOrderManager
import com.ralmetia.credit.model.CreditReport
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.showShortToast
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers

class CreditReportsActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: AppPreferences
    @Inject
    lateinit var creditUtils: CreditOrderManager
    @Inject
    lateinit var loanRepository: LoanRepository
    @Inject
    lateinit var passcodeUtils: PasscodeUtils

    /**
     * Read from the intent in onCreate; every request and every screen started from here uses it.
     */
    lateinit var loanID: LoanIdentifier
    /**
     * Created in onCreate only after the loan identifier is found, so refreshReports and
     * showReports rely on onCreate not having returned early.
     */
    lateinit var adapter: ListItem

    override fun initComponent(appComponent: UiInjector) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        setContentView(R.layout.credit_reports_details)

        // block screen capture
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Highlights the loans tab for loan officers and the user's own loan tab for everyone
        // else.
        if (userPermissions.isLoanOfficer()) {
            setBottomNavSelection(this, R.id.loansBtn, R.id.loansBtnTxt)
        } else {
            setBottomNavSelection(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)
        }

        // A missing extra gives false, which hides both the order popup and the order row.
        val allowOrder = intent.getBooleanExtra("ALLOW_ORDER", false)

        // load loan obj
        loanID = intent.getParcelableExtra("abstract_loan_id") ?: return

        // init nav bar
        navigator.getTopBar()
                .setTitle(R.string.credit_label)
                .setNavigationListener(if (allowOrder) View.OnClickListener { showPopupMenu(it) } else null)
                .bind()

        // init ListView adapter
        val inflater = LayoutInflater.from(this)
        // orderCallback is set before the adapter is attached to the list, so the order row's
        // button has a target from its first draw.
        adapter = ListItem(inflater, allowOrder).also {
            it.orderCallback = this::orderNew
        }
        findViewById<ListView>(ViewIds.list_view).adapter = adapter
        // getItem returns null for the trailing order row, so that row is skipped, as are reports
        // without a viewable document; a match marks the row activated before opening it.
        findViewById<ListView>(ViewIds.list_view).setOnItemClickListener { _, v, i, _ ->
            adapter.getItem(i)?.let { report ->
                if (report.hasViewableReport) {
                    v.isActivated = true
                    openReport(report)
                }
            }
        }

        // init swipe refresh layout
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).apply {
            applyColorScheme(this)
            setOnRefreshListener {
                // Each pull calls refreshReports again, which subscribes anew and registers one
                // more disposable.
                refreshReports()
            }
        }

        // load reports
        refreshReports()

        // log
        logUtils.logEvent("LOAN_view_credit_reports")
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    private fun orderNew() {
        logUtils.logEvent("CREDIT_order_from_reports")
        Intent(this@CreditReportsActivity, CreditOrderActivity::class.java).run {
            putExtra("abstract_loan_id", loanID)
            startActivity(this)
        }
    }

    /**
     * Reloads the credit reports of the loan
     */
    @MainThread private fun refreshReports() {
        if (!isTestMode(this)) {
            showShortToast(this, getString(R.string.not_connected))
        } else {
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true

            // subscribeOn moves the request to the io scheduler, while observeOn delivers the list
            // or the error on the main thread, where the adapter and spinner are touched.
            val loanSub = creditUtils.requestCreditReports2(loanID)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::showReports, this::showError)
            addDisposable(loanSub)
        }
    }

    @MainThread private fun showReports(loadedReports: List<CreditReport>) {
        // setReports also accepts null and notifies the list view to redraw.
        adapter.setReports(loadedReports)
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
    }

    private fun openReport(report: CreditReport) {
        // Opening a PDF requires a passcode to be set up; without one a dialog explains this and
        // nothing opens.
        if (passcodeUtils.hasPasscode()) {
            logUtils.logEvent("CREDIT_report_view_pdf")

            val intent = Intent(this, PdfViewerActivity::class.java)
            // The viewer receives only a relative path built from the report guid.
            intent.putExtra("URL_EXTRA", "/app_api/v1/view_doc/credit_report/${report.guid}")
            startActivity(intent)
        } else {
            AlertDialog.Builder(this).apply {
                setTitle(getString(R.string.sorry))
                setMessage(getString(R.string.create_passcode_first))
                setPositiveButton(R.string.basic_ok) { dialog, _ ->
                    dialog.dismiss()
                }
                create()
                show()
            }
        }
    }

    private fun showPopupMenu(v: View) {
        // The item id the click listener compares against; the menu holds only this one item.
        val action = 11

        PopupMenu(this, v).apply {
            menu.add(0, action, 0, getString(R.string.order_credit))
            setOnMenuItemClickListener {
                if (it.itemId == action) {
                    orderNew()
                }
                // Returning true marks every menu click as handled, including ids other than the
                // order action.
                true
            }
        }.show()
    }

    private fun showError(e: Throwable) {
        e.printStackTrace()
        logUtils.logException(e)

        // Stops the spinner that refreshReports started, so a failure does not leave it running.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        showLongToast(this, getString(R.string.an_error_occurred))
    }

    // -------------------------------------- STATIC ----------------------------------------- //

    companion object

}
