package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.GlobalApplication
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.VOARequestFormActivity
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.loans.client.store.VoaOrderService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Base of the loan and contact bottom sheets: injects the sheet, keeps its subscriptions until the
 * sheet is destroyed, reports the sheet's collapse/expand, and runs the VOA (verification of
 * assets) actions the sheets offer, reloading the sheet when an order was placed.
 */
abstract class ContactBottomSheetBase : BottomSheetDialogFragment() {

    @Inject
    lateinit var voaOrderService: VoaOrderService

    private val disposables = CompositeDisposable()

    /** Injects the sheet; the sheets override this or injectDependencies. */
    open fun injectComponent(appComponent: UiInjector) = injectDependencies(appComponent)

    open fun injectDependencies(appComponent: UiInjector) {}

    /**
     * Loads (or loads again) what the sheet shows; forceReload skips cached data. The sheets
     * override this, loadLoan (loan sheet) or loadLoanApp (loan app sheet).
     */
    open fun reload(forceReload: Boolean) = loadLoan(forceReload)

    open fun loadLoan(forceReload: Boolean) = loadLoanApp(forceReload)

    open fun loadLoanApp(forceReload: Boolean) {}

    /** Called when the sheet is collapsed or expanded by the user. */
    open fun onSheetStateChanged(isCollapsed: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponent(GlobalApplication.appComponent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> onSheetStateChanged(true)
                    BottomSheetBehavior.STATE_EXPANDED -> onSheetStateChanged(false)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        return dialog
    }

    /** Lays the sheet out again for its current content and shows it fully expanded. */
    fun refreshSheet() {
        view?.requestLayout()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun addDisposable(disposable: Disposable?) {
        disposables.add(disposable ?: return)
    }

    /** Opens the VOA order form for the loan or loan app; the sheet reloads when an order is placed. */
    fun openVoa(pair: VOARefreshPair) {
        val intent = Intent(requireContext(), VOARequestFormActivity::class.java)
        intent.putExtra("VOA_REFRESH_PAIR", pair)
        startActivityForResult(intent, VOA_ORDER_REQUEST)
    }

    fun requestVoa(pair: VOARefreshPair) = openVoa(pair)

    fun reloadWithPair(pair: VOARefreshPair) = openVoa(pair)

    /** A VOA order is pending with the borrower: offers to send the borrower the VOA email again. */
    fun openPendingVoa(pair: VOARefreshPair) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.voa_resend_email_question)
            .setNegativeButton(R.string.basic_cancel, null)
            .setPositiveButton(R.string.voa_resend_email) { _, _ ->
                val context = requireContext().applicationContext
                addDisposable(voaOrderService.resendVoaEmail(pair).subscribe({ sent ->
                    Toast.makeText(context,
                        if (sent) R.string.voa_email_sent else R.string.error_completing_request,
                        Toast.LENGTH_SHORT).show()
                }, {
                    Toast.makeText(context, R.string.error_completing_request, Toast.LENGTH_SHORT).show()
                }))
            }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == VOA_ORDER_REQUEST || requestCode == VOA_REVIEW_REQUEST) && resultCode == android.app.Activity.RESULT_OK) {
            reload(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    companion object {
        private const val VOA_ORDER_REQUEST = 4321
        /** The code the sheets use to open the VOA viewer for review. */
        private const val VOA_REVIEW_REQUEST = 222
    }
}
