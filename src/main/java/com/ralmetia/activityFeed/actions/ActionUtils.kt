/*
 * Turns activity feed actions into changes on an ActivityFeedActivity, which every public method
 * takes as its context. Each method navigates through the activity's navController, starts an
 * activity, or shows a sheet, dialog or message. Action arguments arrive as a type string plus an
 * untyped value, and createLoanAppInfo turns them into a LoanIdentifier, which several navigation
 * methods put in the bundle under "abstract_loan_id". The methods that make requests (disclosure
 * assignments, VOA reports, document rejection) set the activity's loading state around the
 * request. Most methods near the end only forward to the earlier ones under other names.
 */
package com.ralmetia.activityFeed.actions

import unnamed.ActivityFeedVOAQuery
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedDisclosureAssignmentBottomSheet as DisclosureAssignmentBottomSheet
import com.ralmetia.activityFeed.controllers.appraisal
import com.ralmetia.activityFeed.controllers.loading
import com.ralmetia.activityFeed.models.Action
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.api.ApiServices
import com.ralmetia.common.converters.mapToJsonString
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.stats.StatsLogger
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Appraisal
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.model.VOAAccount
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LoProfile
import com.apollographql.apollo.coroutines.await
import app.loan.fragment.ActivityEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ralmetia.graphql.types.AppUser
import kotlinx.coroutines.rx2.awaitSingleOrNull

/**
 * Keeps no state of its own apart from dataRepository; the injected services supply event logging,
 * messages, permission and passcode checks, document rejection, and the service and Apollo
 * clients.
 */
class ActionUtils(
    private val logUtils: StatsLogger,
    private val toaster: MessageDisplayer,
    private val userPermissions: PermissionChecker,
    private val loanRequestUtils: LoanDocService,
    private val snServiceProvider: ApiServices,
    private val passcodeUtils: PasscodeUtils
) {
 
    /**
     * Maps the type string to a LoanType: "UserLoanApp" gives LOAN_APP, "RemoteLoan" gives
     * REMOTE_LOAN, and any other type falls back to LOAN, so a "CreditReport" argument would still
     * yield LOAN. The value is cast to String for the id, and the cast throws for any other value
     * type.
     */
    fun createLoanAppInfo(action: Action): LoanIdentifier {
        val id = action.argument.value as String
        val loanType = when (action.argument.type) {
            "UserLoanApp" -> LoanType.LOAN_APP
            "RemoteLoan" -> LoanType.REMOTE_LOAN
            else -> LoanType.LOAN
        }
        return LoanIdentifier(loanType, id)
    }

    /**
     * Loading is switched on here and switched off by the sheet when it attaches; if getAssignment
     * yields null no sheet is shown, so loading is switched off here.
     */
    suspend fun handleDisclosures(initialsDate: String, loanApp: LoanIdentifier, activity: ActivityFeedActivity) {
        // Runs on Main so setLoading and the sheet's fragment transaction happen on the UI thread;
        // the coroutine suspends at awaitSingleOrNull until the assignment request settles.
        withContext(Dispatchers.Main) {
            activity.setLoading(true)
            // initialsDate is passed straight through as the key for getAssignment;
            // handleDisclosureAssignment supplies an assignment id here.
            val assignment = snServiceProvider.service.getAssignment(initialsDate).awaitSingleOrNull()
            if (assignment != null) {
                DisclosureAssignmentBottomSheet.Factory.newInstance(activity.supportFragmentManager, loanApp, assignment)
                    .attachNavController(activity.navController)
            } else {
                activity.setLoading(false)
            }
        }
    }

    fun handleLink(link: Link, context: ActivityFeedActivity) {
        // Link type 72 opens the verification-of-assets flow
        if (link.linkTypeId.isNotEmpty() && link.linkTypeId.toInt() == 72) {
            // The page_number and key extras are the same fixed values for every link of this
            // type, and NO_ANIMATION starts the bouncer without a transition.
            val intent = Intent(context, VOABouncerActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtra("page_number", 123)
                putExtra("key", "verification_of_assets")
            }
            context.startActivity(intent)
        } else {
            context.openLink(link)
        }
    }

    fun openPricing(context: ActivityFeedActivity) {
        logUtils.logEvent("HOME_quickactions_ob")
        context.startActivity(Intent(context, OBActivity::class.java))
    }

    /**
     * The two events here are logged before the branch, and SHARE_flow_start is logged on either
     * path, so each call logs three events.
     */
    fun shareProfile(profile: LoProfile, context: ActivityFeedActivity) {
        logUtils.logEvent("SHARE_via_main_page")
        logUtils.logEvent("HOME_quickactions_share")
        // When the flag is on, the unified flow is started for a result under request code 123;
        // otherwise a ShareRequest is shared directly.
        if (userPermissions.checkPermission("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            context.startActivityForResult(Intent(context, UnifiedShareFlowActivity::class.java), 123)
        } else {
            // A profile without a partner gives a null preferredPartner.
            val request = ShareRequest(
                sender = profile.contactId,
                preferredPartner = profile.partner?.contactId
            )
            logUtils.logEvent("SHARE_flow_start")
            request.share(context, userPermissions)
        }
    }

    fun openCreditOrder(action: Action, context: ActivityFeedActivity) {
        val loanInfo = createLoanAppInfo(action)
        // Uses the same "abstract_loan_id" bundle key as openLoanDetails.
        context.navController.navigate(R.id.creditOrderActivity, bundleOf("abstract_loan_id" to loanInfo))
    }

    fun openAssignment(assignment: Assignment, actionOption: ActionOption, context: ActivityFeedActivity) {
        // Loading is switched on here and stays on until something else switches it off. Unlike
        // handleDisclosures, the assignment is already at hand, no loan identifier is passed, and
        // the actionOption goes to the sheet.
        context.setLoading(true)
        DisclosureAssignmentBottomSheet.Factory.newInstance(context.supportFragmentManager, null, assignment, actionOption)
    }

    /**
     * The catch only covers exceptions thrown while building or subscribing; errors delivered
     * through the subscription are reported by the subscription's error callback.
     */
    fun submitRejection(docGuid: String?, msg: String, context: ActivityFeedActivity) {
        try {
            // rejectLoanDoc2 gets a null first argument. The success callback does nothing, and
            // the error callback moves to the UI thread before showing the message.
            loanRequestUtils.rejectLoanDoc2(null, docGuid, msg).subscribe({}, { e ->
                e.printStackTrace()
                context.runOnUiThread { toaster.showMessage(context.getString(R.string.failed_to_reject_document)) }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // This path shows the message on the calling thread, without runOnUiThread.
            toaster.showMessage(context.getString(R.string.failed_to_reject_document))
        }
    }

    suspend fun rejectDocument(docGuid: String, activity: ActivityFeedActivity): RejectLoanDocDialog? {
        // The dialog is returned to the caller; declining sends nothing, and confirming passes the
        // entered text to submitRejection.
        return withContext(Dispatchers.Main) {
            RejectLoanDocDialog.showRejectDialog(activity.supportFragmentManager, docGuid) { confirmed, rejectionText ->
                if (confirmed) {
                    submitRejection(docGuid, rejectionText, activity)
                }
            }
        }
    }

    fun openLoanDetails(action: Action, context: ActivityFeedActivity) {
        context.navController.navigate(R.id.loanAppDetailsActivity, bundleOf("abstract_loan_id" to createLoanAppInfo(action)))
    }

    /**
     * Shows a long toast directly, rather than going through the injected toaster.
     */
    fun showToast(text: String, context: ActivityFeedActivity) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    fun showContactSheet(data: ActivityEvent.AsAppUser, context: ActivityFeedActivity) {
        val contactId = ContactId(ContactType.APP_USER, data.guid, data.id)
        // The sheet is shown under the tag "ContactBottomSheet", the same tag viewAppUser uses.
        ContactBottomSheet.FACTORY.newInstance(contactId).show(context.supportFragmentManager, "ContactBottomSheet")
    }

    fun showAppraisal(action: Action, context: ActivityFeedActivity) {
        // Any value that is not an Appraisal, null included, stops here with a message and no
        // navigation.
        if (action.argument.value !is Appraisal) {
            toaster.showMessage(context.getString(R.string.invalid_appraisal_data))
            return
        }
        val appraisal = action.argument.value
        // The appraisal reaches the fragment two ways: through the viewModel2 appraisal value set
        // here, and as a JSON string of its toMap() under "APPRAISAL". Loading is cleared before
        // navigating.
        context.viewModel2.appraisal.value = appraisal
        context.viewModel2.loading.value = false
        context.navController.navigate(
            R.id.activityFeedAppraisalFragment,
            bundleOf("APPRAISAL" to mapToJsonString(appraisal.toMap()))
        )
    }

    fun openCreditReport(guid: String, context: ActivityFeedActivity) {
        // The report opens only when a passcode exists. The URL is a relative path with the guid
        // appended, so guid "abc" gives "/app_api/v1/view_doc/credit_report/abc".
        if (passcodeUtils.hasPasscode()) {
            context.navController.navigate(
                R.id.pdfViewerActivity,
                bundleOf("URL_EXTRA" to "/app_api/v1/view_doc/credit_report/" + guid)
            )
        } else {
            // Without a passcode, a dialog asks the user to create one first, and its single OK
            // button only closes it.
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.sorry))
            builder.setMessage(context.getString(R.string.create_passcode_first))
            builder.setPositiveButton(R.string.basic_ok) { dialog, which ->
                dismissDialog(dialog, which)
            }
            builder.create()
            builder.show()
        }
    }

     /**
      * Dismisses the dialog whichever button is reported in which.
      */
     private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    fun openDocument(action: Action, context: ActivityFeedActivity) {
        // Only "LoanDoc" and "CreditReport" arguments are handled, each value cast to the type its
        // branch needs; any other type does nothing.
        if (action.argument.type == "LoanDoc") {
            openLoanDoc(action.argument.value as ActivityEvent.AsLoanDoc, context)
        } else if (action.argument.type == "CreditReport") {
            openCreditReport(action.argument.value as String, context)
        }
    }

    fun openLoanDoc(loanDoc: ActivityEvent.AsLoanDoc, context: ActivityFeedActivity) {
        // REJECT_EXTRA is true for every loan document except one whose name matches the credit
        // authorization string ignoring case, so that name in capitals still gives false.
        context.navController.navigate(
            R.id.pdfViewerActivity, bundleOf(
                "URL_EXTRA" to "/app_api/v1/view_doc/loan_doc/" + loanDoc.guid,
                "REJECT_EXTRA" to (!loanDoc.name.equals(
                    context.resources.getString(
                        R.string.credit_authorization_document
                    ), ignoreCase = true
                )),
                "from_activity_feed" to true,
                "LOAN_DOC_ID" to loanDoc.id
            )
        )
    }

    fun showDocumentDialog(action: Action, context: ActivityFeedActivity) {
        // The sheet receives the identifier derived from the action, so the action's value must be
        // a string id.
        LoanBottomSheet.newInstance(context.supportFragmentManager, createLoanAppInfo(action))
    }

    suspend fun viewVoaReport(guid: String, activity: ActivityFeedActivity) {
        // The whole body runs in the IO context, and both toasts are posted to the UI thread with
        // runOnUiThread.
        withContext(Dispatchers.IO) {
            activity.setLoading(true)
            try {
                // await suspends until the Apollo query answers; a failure here or in any later
                // step ends in the catch.
                val response = snServiceProvider.apolloService.query(ActivityFeedVOAQuery(guid = guid)).await()
                val voaFields = response.data?.orderData?.voaData?.voaFields
                // Only a report marked available opens the viewer; a null anywhere in the data
                // chain counts as not available.
                if (voaFields?.reportAvailable == true) {
                    val params = mutableListOf<Pair<String, Any?>>()
                    params.add("from_activity_feed" to true)
                    // Review is allowed unless approved is exactly true, so null and false both
                    // give true. Missing accounts become an empty list, and each account is
                    // converted with VOAAccount.fromGlobalAccount.
                    params.add("ALLOW_VOA_REVIEW" to (voaFields?.approved != true))
                    params.add("accounts" to (voaFields?.assetReport?.accounts?.map { VOAAccount.fromGlobalAccount(it) } ?: emptyList()))
                    params.add("orderGuid" to voaFields?.guid)
                    params.add("voaType" to voaFields?.verificationTypeId)
                    // The pairs are spread into bundleOf, so the bundle holds all five keys even
                    // when orderGuid or voaType is null.
                    activity.navController.navigate(R.id.VOAViewerActivity, bundleOf(*params.toTypedArray()))
                } else {
                    activity.runOnUiThread {
                        showVoaNotReadyToast(activity);
                    }
                }
            } catch (e: Exception) {
                activity.runOnUiThread {
                    showVoaErrorToast(activity);
                }
            }
            // Reached after each of the success, not-ready and error paths, so loading is cleared
            // once the query settles.
            activity.setLoading(false)
        }
    }

    private fun showVoaNotReadyToast(activity: ActivityFeedActivity) {
        Toast.makeText(activity, activity.getString(R.string.voa_not_ready), Toast.LENGTH_SHORT).show();
    }

    private fun showVoaErrorToast(activity: ActivityFeedActivity) {
        Toast.makeText(activity, activity.getString(R.string.error_loading_voa), Toast.LENGTH_SHORT).show();
    }

    /** The feed's actions under the names the activity feed screen calls them by. */

    fun shareApp(profile: LoProfile, context: ActivityFeedActivity) = shareProfile(profile, context)

    fun viewLoanOptions(action: Action, context: ActivityFeedActivity) = showDocumentDialog(action, context)

    fun reviewUserLoanApp(action: Action, context: ActivityFeedActivity) = openLoanDetails(action, context)

    fun orderCredit(action: Action, context: ActivityFeedActivity) = openCreditOrder(action, context)

    fun openLink(link: Link, context: ActivityFeedActivity) = handleLink(link, context)

    /**
     * The assignmentId is what handleDisclosures receives as initialsDate.
     */
    suspend fun handleDisclosureAssignment(assignmentId: String, loanApp: LoanIdentifier, activity: ActivityFeedActivity) =
        handleDisclosures(assignmentId, loanApp, activity)

    fun viewDocument(action: Action, context: ActivityFeedActivity) = openDocument(action, context)

    fun viewAppraisal(action: Action, context: ActivityFeedActivity) = showAppraisal(action, context)

    fun showMessage(text: String, context: ActivityFeedActivity) = showToast(text, context)

    /**
     * Builds the same APP_USER ContactId as showContactSheet, taking guid and id from an AppUser
     * instead of an activity event.
     */
    fun viewAppUser(appUser: AppUser, context: ActivityFeedActivity) {
        val contactId = ContactId(ContactType.APP_USER, appUser.guid, appUser.id)
        ContactBottomSheet.FACTORY.newInstance(contactId).show(context.supportFragmentManager, "ContactBottomSheet")
    }

    /** A loan document viewed from the feed came back to be rejected (rejectDocument). */
    suspend fun openLoanDocument(docGuid: String?, activity: ActivityFeedActivity) = docGuid?.let { rejectDocument(it, activity) }

    /**
     * Forwards to openAssignment, which turns loading on before showing the sheet.
     */
    fun handleAssignmentAction(assignment: Assignment, actionOption: ActionOption, context: ActivityFeedActivity) =
        openAssignment(assignment, actionOption, context)

    companion object {
        
    }

    /**
     * Being lateinit, it throws UninitializedPropertyAccessException if read before it is assigned
     * from outside this class.
     */
    lateinit var dataRepository: AppPreferences
}
