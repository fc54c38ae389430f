/*
 * Shows a bottom sheet of contact and refresh actions for a borrower's VOIE orders, hosted as a
 * child of VoieMainFragment. showRefreshSheet packs the orders, borrower name and phone into the
 * fragment arguments and shows the sheet. onCreateDialog inflates the layout into a
 * BottomSheetDialog, and each onResume calls reload, which reads those arguments back, shows or
 * hides each row and binds its click. Each row action starts an activity or calls back into the
 * parent VoieMainFragment through getReportFragment, then dismisses the dialog. Which rows appear
 * depends on whether a phone was passed and on the injected PermissionChecker.
 */
package com.ralmetia.verification.controllers

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.verification.models.VOIEOrder
import javax.inject.Inject

class VoieRefreshBottomSheet : SNBottomSheet() {

    /**
     * Queried in reload with the "chatEnabled" and "voa_refresh_enabled" keys to decide whether
     * the chat and refresh rows appear.
     */
    lateinit var userPermissions: PermissionChecker
        @Inject set

    lateinit var chatLauncher: ChatUtils
        @Inject set

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * requireParentFragment throws when the sheet has no parent fragment, and a parent of any
     * other type raises IllegalStateException, so the sheet has to be shown through a
     * VoieMainFragment's child fragment manager.
     */
    fun getReportFragment(): VoieMainFragment {
        val fragment = this.requireParentFragment()
        return (fragment as? VoieMainFragment) ?: throw IllegalStateException("Fragment created on wrong fragment")
    }

    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    /**
     * Opens the dialer with the number prefilled rather than placing the call; the activity is
     * started from the parent fragment and the sheet then closes.
     */
    private fun dialPhone(phone: String?, dialog: Dialog) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        this@VoieRefreshBottomSheet.getReportFragment().startActivity(intent)
        dialog.dismiss()
    }

    private fun sendSms(phone: String?, dialog: Dialog) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // Uri.encode escapes characters in the number that may not appear raw in a URI, so the
        // whole number stays one value after the smsto scheme.
        intent.data = Uri.parse("smsto:${Uri.encode(phone)}")
        this@VoieRefreshBottomSheet.getReportFragment().startActivity(intent)
        dialog.dismiss()
    }

    private fun openChat(dialog: Dialog) {
        // The intent uses the parent's host activity as its context but is started from this
        // sheet.
        this.startActivity(
            Intent(
                this@VoieRefreshBottomSheet.getReportFragment().getHostActivity(),
                ChatActivity::class.java,
            ),
        )

        dialog.dismiss()
    }

    private fun refreshOrder(order: VOIEOrder, dialog: Dialog) {
        // The parent's openOrderStatus receives the order's last update time, formatted by
        // DateFormats, together with the order's guid.
        getReportFragment().openOrderStatus(DateFormats.formatDate(order.updatedAt), order.guid)
        dialog.dismiss()
    }

    override fun reload(forceReload: Boolean) {
        // Does nothing until the dialog exists; the argument keys read next are those
        // showRefreshSheet writes, and a missing orders list becomes empty.
        val dialog = dialog ?: return
        val borrowerName = this.arguments?.getString("VOIE_BORROWER_NAME")
        val borrowerPhone = this.arguments?.getString("VOIE_BORROWER_PHONE")
        val orders = this.arguments?.getParcelableArrayList<VOIEOrder>("VOIE_ORDERS") ?: emptyList()
        // Get most recent updated order if order exist
        val latestOrder = orders.sortedByDescending(VOIEOrder::updatedAt).firstOrNull()

        // Every branch below sets visibility both ways and rebinds its listener, because reload
        // runs on each onResume and has to overwrite whatever an earlier pass left.
        dialog.findViewById<ImageButton>(ViewIds.bottom_sheet_close).setOnClickListener {
            dismissDialog(dialog)
        }
        // A null phone hides both contact rows and both dividers; with a phone, the call label
        // falls back to "borrower" when no name was passed.
        if (borrowerPhone == null) {
            dialog.findViewById<LinearLayout>(ViewIds.voie_call_row).setGone()
            dialog.findViewById<LinearLayout>(ViewIds.voie_sms_row).setGone()
            dialog.findViewById<View>(ViewIds.voie_sms_divider).setGone()
            dialog.findViewById<View>(ViewIds.voie_call_divider).setGone()
        } else {
            dialog.findViewById<LinearLayout>(ViewIds.voie_call_row).setVisible()
            dialog.findViewById<TextView>(
                ViewIds.voie_call_label,
            ).text = getString(R.string.voie_call_borrower, borrowerName ?: "borrower")

            dialog.findViewById<TextView>(ViewIds.voie_call_phone).text = borrowerPhone
            dialog.findViewById<LinearLayout>(
                ViewIds.voie_call_row,
            ).setOnClickListener {
                dialPhone(borrowerPhone, dialog)
            }

            dialog.findViewById<View>(ViewIds.voie_sms_divider).setVisible()
            dialog.findViewById<View>(ViewIds.voie_call_divider).setVisible()

            dialog.findViewById<LinearLayout>(ViewIds.voie_sms_row).setVisible()
            dialog.findViewById<TextView>(ViewIds.voie_sms_phone).text = borrowerPhone
            dialog.findViewById<LinearLayout>(
                ViewIds.voie_sms_row,
            ).setOnClickListener {
                sendSms(borrowerPhone, dialog)
            }
        }
        // The chat row and its divider appear only when the chatEnabled permission check passes.
        if (userPermissions.checkPermission("chatEnabled")) {
            dialog.findViewById<LinearLayout>(ViewIds.voie_chat_row).setVisible()
            dialog.findViewById<View>(ViewIds.voie_chat_divider).setVisible()

            dialog.findViewById<LinearLayout>(
                ViewIds.voie_chat_row,
            ).setOnClickListener {
                openChat(dialog)
            }
        } else {
            dialog.findViewById<LinearLayout>(ViewIds.voie_chat_row).setGone()
            dialog.findViewById<View>(ViewIds.voie_chat_divider).setGone()
        }

        // The refresh row needs at least one order, the refresh permission and any approved order.
        // The click refreshes the most recently updated order, which need not be the approved one:
        // with X approved and updated earlier and Y unapproved and updated later, Y is refreshed.
        if (latestOrder != null && userPermissions.checkPermission("voa_refresh_enabled")) {
            val hasApproved = orders.any(VOIEOrder::reportApproved)
            if (hasApproved) {
                dialog.findViewById<LinearLayout>(ViewIds.voie_refresh_row).setVisible()
                dialog.findViewById<LinearLayout>(
                    ViewIds.voie_refresh_row,
                ).setOnClickListener {
                    refreshOrder(latestOrder, dialog)
                }
            } else {
                dialog.findViewById<LinearLayout>(ViewIds.voie_refresh_row).setGone()
            }
        } else {
            dialog.findViewById<LinearLayout>(ViewIds.voie_refresh_row).setGone()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the parent's host activity as the dialog context, so creating the dialog also needs
        // the VoieMainFragment parent; the layout is inflated without a root and becomes the
        // dialog's whole content.
        val context = this@VoieRefreshBottomSheet.getReportFragment().getHostActivity()
        val dialog = BottomSheetDialog(context)
        val view = LayoutInflater.from(context).inflate(
            R.layout.voie_report_refresh_bottom_sheet_layout,
            null,
        )
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds all rows each time the sheet resumes; reload does not read forceReload.
        reload(false)
    }

    companion object {
        private const val TAG = "VOIE_REFRESH_REPORT_BOTTOM_SHEET"

        /** The companion itself, as VoieMainFragment reaches showRefreshSheet through it. */
        val factory: Companion get() = this

        /**
         * Creates a fresh sheet per call and shows it under TAG; orders are copied into an
         * ArrayList so the stored argument matches the getParcelableArrayList read in reload.
         */
        fun showRefreshSheet(
            fragmentManager: FragmentManager,
            orders: List<VOIEOrder>,
            borrowerName: String?,
            borrowerPhone: String?,
        ) {
            val layoutModel = ArrayList<VOIEOrder>()
            layoutModel.addAll(orders)

            val refreshBottomSheet = VoieRefreshBottomSheet()
            refreshBottomSheet.arguments = bundleOf(
                "VOIE_ORDERS" to layoutModel,
                "VOIE_BORROWER_NAME" to borrowerName,
                "VOIE_BORROWER_PHONE" to borrowerPhone,
            )
            refreshBottomSheet.show(fragmentManager, TAG)
        }
    }
}
