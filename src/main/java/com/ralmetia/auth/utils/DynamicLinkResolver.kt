/*
 * Turns a pending deep-link request into the Intent that opens the matching screen. A caller
 * stores the request with setLinkRequest and later calls resolveIntent or resolveRequest. These
 * branch on the request's subtype, the session's account type and permission checks. Disclosure
 * and custom-form links may also set the loan as the borrower context in a background coroutine,
 * and a servicer-code link may fetch and save an activation code in the background; neither is
 * awaited before the Intent is returned. With no request, or another subtype, routing falls to a
 * permission-ordered default screen.
 */
package com.ralmetia.auth.utils

import android.content.Context
import android.content.Intent
import app.borrower.data.BorrowerContextRepository
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.models.RequestModel
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.loans.client.activities.MyLoanActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.proto.header.PageHeader as BorrowerContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ServicerActivationCodeQuery

class DynamicLinkResolver(
    private val logUtils: StatsLogger,
    private val sessionStorage: SessionStorage,
    private val permissions: PermissionChecker,
    private val prefs: AppPreferences,
    private val snServiceProvider: ApiServices,
    private val application: GlobalApplication,
) {
    /**
     * Null means no link is pending, so every is check fails and the default routing runs. Only
     * the servicer-code branch clears it, so disclosure and custom-form requests route the same
     * way on every call until setLinkRequest replaces them.
     */
    private var request: RequestModel? = null

    fun setLinkRequest(linkRequest: RequestModel) {
        request = linkRequest
    }

    /**
     * Delegates unchanged to resolveRequest.
     */
    fun resolveIntent(context: Context, verifiedUserWithMissingInformation: Boolean = false): Intent =
        resolveRequest(context, verifiedUserWithMissingInformation)

    /**
     * Copying request into the local newRequest lets each branch smart-cast it to its subtype,
     * which the mutable property itself would not allow. verifiedUserWithMissingInformation
     * matters only in the default routing.
     */
    fun resolveRequest(
        context: Context,
        verifiedUserWithMissingInformation: Boolean = false,
    ): Intent =
        when (val newRequest: RequestModel? = request) {
            is RequestModel.DisclosureRequest -> {
                logUtils.logEvent("DISCLOSURES_open_app_from_link")
                // Only the exact value "app_user" takes the loan-screen path; any other value,
                // including an absent one, leads to RequestedDocsActivity.
                val accountType = sessionStorage.getString("account_type")
                if (accountType == "app_user") {
                    // The borrower context switches to this loan only when the user is an app user
                    // and has the loan_context permission; otherwise the loan screen opens with
                    // the context unchanged.
                    if (permissions.isAppUser() &&
                        permissions.checkPermission("loan_context")
                    ) {
                        // Not awaited, so the Intent is returned, and the screen may start, before
                        // the context update finishes.
                        GlobalScope.launch {
                            BorrowerContextRepository
                                .getInstance(application)
                                .updateBorrowerContext(
                                    BorrowerContext
                                        .newBuilder()
                                        .setGuid(newRequest.loanGuid)
                                        .setContextType(BorrowerContext.ContextType.LOAN)
                                        .build(),
                                )
                        }
                    }

                    // The flag only picks one of the two loan screens; both get the same
                    // force_loan_reload extra.
                    if (permissions.checkPermission("multi_loan_apps_enabled")) {
                        Intent(context, NewMyLoanActivity::class.java)
                            .also {
                                it.putExtra("force_loan_reload", true)
                            }
                    } else {
                        Intent(context, MyLoanActivity::class.java)
                            .also {
                                it.putExtra("force_loan_reload", true)
                            }
                    }
                } else {
                    Intent(context, RequestedDocsActivity::class.java)
                        .also {
                            // A null loanGuid becomes an empty guid through orEmpty, so this extra
                            // is always a LoanIdentifier of type LOAN.
                            it.putExtra(
                                "abstract_loan_id",
                                LoanIdentifier(loanType = LoanType.LOAN, guid = newRequest.loanGuid.orEmpty()),
                            )
                            it.putExtra("force_loan_reload", true)
                            it.putExtra("FOR_CURRENT_USER_PARAM", true)
                        }
                }
            }
            is RequestModel.CustomFormRequest -> {
                // Routes like the disclosure branch, except for the logged event and the screen
                // used when the account type is not "app_user".
                logUtils.logEvent("FORM_REQUEST_open_app_from_link")
                val accountType = sessionStorage.getString("account_type")
                if (accountType == "app_user") {
                    if (permissions.isAppUser() &&
                        permissions.checkPermission("loan_context")
                    ) {
                        GlobalScope.launch {
                            BorrowerContextRepository
                                .getInstance(application)
                                .updateBorrowerContext(
                                    BorrowerContext
                                        .newBuilder()
                                        .setGuid(newRequest.loanGuid)
                                        .setContextType(BorrowerContext.ContextType.LOAN)
                                        .build(),
                                )
                        }
                    }

                    if (permissions.checkPermission("multi_loan_apps_enabled")) {
                        Intent(context, NewMyLoanActivity::class.java)
                            .also {
                                it.putExtra("force_loan_reload", true)
                            }
                    } else {
                        Intent(context, MyLoanActivity::class.java)
                            .also {
                                it.putExtra("force_loan_reload", true)
                            }
                    }
                } else {
                    Intent(context, CustomFormRequestActivity::class.java).also {
                        // The extra carries the form request's own guid, not the loan guid.
                        it.putExtra("REQUEST_GUID", newRequest.customFormRequestGuid)
                    }
                }
            }
            is RequestModel.SacRequest -> {
                // The activation code is looked up only when no session exists, so a signed-in
                // user's stored code is left alone.
                if (!sessionStorage.hasSession) {
                    maybeUpdateActivationCode(newRequest)
                }
                // Cleared so the next resolve takes the default routing. The background lookup
                // already holds newRequest, so clearing it here does not affect that lookup.
                request = null
                Intent(context, RalmeTiaMain::class.java)
            }
            else ->
                when {
                    // The first matching check wins. For example, a partner who also has
                    // hasActivityFeed still gets TabbedContactsActivity, and the picker needs both
                    // loan_context and a true flag from the caller.
                    permissions.isPartner() ->
                        Intent(context, TabbedContactsActivity::class.java)
                    permissions.checkPermission("hasActivityFeed") -> Intent(context, ActivityFeedActivity::class.java)
                    permissions.checkPermission("loan_context") && verifiedUserWithMissingInformation ->
                        Intent(context, BorrowerContextPickerActivity::class.java)
                    permissions.checkPermission("bx_refresh__home_and_profile_enabled") -> Intent(context, HomeActivity::class.java)
                    else -> Intent(context, LoInfoActivity::class.java)
                }
        }

    // Looks up the activation code for the servicer code and stores it (empty when none is found).
    private fun maybeUpdateActivationCode(newRequest: RequestModel.SacRequest?) {
        GlobalScope.launch {
            // When newRequest is null, the query is built from a null servicer code.
            val query = ServicerActivationCodeQuery(newRequest?.sacCode.toInput())
            val response =
                try {
                    snServiceProvider.apolloService.query(query).await().data
                } catch (e: ApolloException) {
                    // An ApolloException ends the coroutine without writing, so any code saved
                    // earlier stays. Other exception types are not caught here.
                    return@launch
                }
            val activationCode =
                response
                    ?.publicField
                    ?.servicerActivationCode
                    ?.code
                    .orEmpty()
            // Written under ACTIVATION_CODE, the same key that EnvironmentManager's activation
            // commands read, set and clear.
            prefs.setDeviceId(PreferenceKey2.ACTIVATION_CODE, activationCode)
        }
    }
}
