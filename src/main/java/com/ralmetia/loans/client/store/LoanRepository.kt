/*
 * Fronts loan work for the app: letter forms, letter emails and messages go through the snService
 * REST calls, the loan and app lists and verification orders go through Apollo GraphQL, and single
 * loans, saving and cache clearing are passed to the injected loans repository. Calls that take an
 * AbstractLoanID send its guid either as a loan-app guid or as a loan guid, depending on its
 * loanType. Most network streams subscribe on the io scheduler and deliver on the Android main
 * thread. Deletes and saves start their own subscriptions and drop errors, so callers get no
 * result from them.
 */
package com.ralmetia.loans.client.store

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.applySchedulers
import com.ralmetia.ui.util.formatDate
import com.ralmetia.common.util.parseString
import com.ralmetia.core.exceptions.NotConnectedException
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.AbstractLoanID
import com.ralmetia.loans.client.model.AbstractLoanType
import com.ralmetia.loans.client.model.AppraisalHistoryEvent
import com.ralmetia.loans.client.model.LetterParameters
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.loans.client.repository.LoanRepository as LoansRepository
import com.ralmetia.message.MessageRequest
import app.filter.VerificationOrderFormType
import type.VerificationOrderOwnerType
import unnamed.AppUserLoansAndAppsQuery
import unnamed.OrderVoaMutation as OrderVOAMutation
import unnamed.toLoanApp
import unnamed.toLocalLoan
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.Date

class LoanRepository(
	private val application: GlobalApplication,
	private val customResources: CustomSettingsRepository,
	private val snServiceProvider: ApiServices,
	private val loansRepository: LoansRepository,
	private val logUtils: StatsLogger,
	private val userPermissions: PermissionChecker
) {
	fun sendLetterEmail(letterType: String, form: Form, loanId: AbstractLoanID?): Maybe<LetterParameters> {
		val loanGuid: String?
		val appGuid: String?
		if (loanId?.loanType == AbstractLoanType.LOAN_APP) {
			appGuid = loanId.guid
			loanGuid = null
		} else {
			loanGuid = loanId?.guid
			appGuid = null
		}
		// Writes the current date into the caller's form under "date" before sending, so the form
		// object is changed by this call.
		form.setString(
			"date", formatDate(Date())
		)
		return snServiceProvider.snService.sendLetterEmail(letterType, loanGuid, appGuid, form)
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	fun getLastLoan(forceReload: Boolean = false) = getLoan(null, forceReload)
	/**
	 * firstElement keeps only the first Apollo response, so the result is a Maybe of one combined
	 * list.
	 */
	fun getLoansAndApps(appUserGuid: String) =
		Rx2Apollo.from(snServiceProvider.apolloService
			.query(AppUserLoansAndAppsQuery(appUserGuid)))
				.map { response -> mapAppUserLoans(response) }
				.firstElement()
				.applySchedulers()

	private fun mapAppUserLoans(response: Response<AppUserLoansAndAppsQuery.Data>): List<AbstractLoan> {
		// Null data, null entries and entries without the fragment are dropped, and a missing list
		// becomes empty.
		val loans = response.data?.app_user?.loans?.mapNotNull {
			it?.fragments?.loanFragment?.toLocalLoan()
		} ?: listOf()
		// Partners only get the loans, not the loan apps
		val loanApps = if (!userPermissions.isPartner) {
			response.data?.app_user?.loanApps?.mapNotNull {
				it?.fragments?.loanAppFragment?.toLoanApp()
			}
				?: listOf()
		} else listOf()
		// Loans come first, then loan apps, in the order the response lists them.
		return listOf(*loans.toTypedArray(), *loanApps.toTypedArray())
	}

	/**
	 * Only "pre_approval" picks pre_approval_term; "prequal", null or any other value gets
	 * pre_qual_term.
	 */
	fun getApprovalTerm(preApprovalType: String?) =
			if (preApprovalType == "pre_approval") customResources.getCustomString("pre_approval_term")
			else if (preApprovalType == "prequal") customResources.getCustomString("pre_qual_term")
			else customResources.getCustomString("pre_qual_term")

	/**
	 * Uses the same guid split as sendLetterEmail, so a LOAN_APP id is sent only as the app guid.
	 */
	fun requestLetterForm(letterType: String, loanId: AbstractLoanID?): Single<Form> {
		val loanGuid: String?
		val appGuid: String?
		if (loanId?.loanType == AbstractLoanType.LOAN_APP) {
			appGuid = loanId.guid
			loanGuid = null
		} else {
			loanGuid = loanId?.guid
			appGuid = null
		}
		return snServiceProvider.snService.getLetterForm(letterType, loanGuid, appGuid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
	}

	/** The letter form under the name LetterGenerationMainActivity loads it by. */
	fun getLetterForm(letterType: String, loanId: AbstractLoanID?): Single<Form> = requestLetterForm(letterType, loanId)

	fun getLoan(loanId: AbstractLoanID?, forceReload: Boolean = false): Maybe<Loan> =
		loansRepository.getAbstractLoan<Loan>(loanId, forceReload)

	fun clearCache() = loansRepository.clearCache()
	fun deleteDocument(it: AppraisalHistoryEvent?) {
		// A null event or a blank guid sends nothing.
		if (it != null && !it.appraisalHistoryGuid.isBlank()) {
			snServiceProvider.snService
				.deleteDocument(it.appraisalHistoryGuid)
				.subscribeOn(Schedulers.io())
				.onErrorComplete(::logErrorAndPass)
				.subscribe()
		}
	}

	/**
	 * Returning true makes onErrorComplete turn every delete error into a normal completion once
	 * the stack trace is printed.
	 */
	private fun logErrorAndPass(it: Throwable): Boolean {
		it.printStackTrace()
		return true
	}

	fun orderVerification(pair: VOARefreshPair, values: JSONObject): Single<Boolean> {
		// Fails at once when offline, before any mutation is built.
		if (!application.isConnected) {
			return Single.error<Boolean>(NotConnectedException())
		}
		return Rx2Apollo.from(snServiceProvider.apolloService.mutate(
			OrderVOAMutation(
				owner_type = when{
					// When both ids are set, loanId wins; when neither is set, the owner is
					// UNKNOWN__ and record_guid below is empty.
					pair.loanId != null -> VerificationOrderOwnerType.LOAN
					pair.loanAppId != null -> VerificationOrderOwnerType.USER_LOAN_APP
					else -> VerificationOrderOwnerType.UNKNOWN__
				},
				record_guid = when{
					pair.loanId != null -> pair.loanId.guid
					pair.loanAppId != null -> pair.loanAppId.guid
					else -> ""
				},
				voa_form = VerificationOrderFormType(
					email = values.parseString("email"),
					first_name = values.parseString("first_name"),
					last_name = values.parseString("last_name"),
					ssn = values.parseString("ssn"),
					dob = values.parseString("dob"),
					street1 = values.parseString("street1"),
					street2 = Input.optional(values.parseString("street2")),
					city = values.parseString("city"),
					state = values.parseString("state"),
					zip = values.parseString("zip"),
					phone = values.parseString("phone")
				)
			)
		))
			.firstOrError()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map {
				// Yields true only when data, voa_order_with_form and success are all present and
				// success is true; a response with null data gives false.
				isMutationSuccessful(it)
			}
			.doOnError(::logError)
			.onErrorReturn(::returnFalse)
	}

	private fun isMutationSuccessful(it: Response<OrderVOAMutation.OrderVoaData>) = it.data?.voa_order_with_form?.success == true

	/**
	 * Paired with returnFalse, so a failed mutation reaches subscribers as false, not as an error;
	 * only the offline case above still errors.
	 */
	private fun logError(error: Throwable) {
		error.printStackTrace()
		logUtils.logException(error)
	}

	private fun returnFalse(it: Throwable) = false

	fun sendMessage(loanId: AbstractLoanID?, message: String?): Completable {
		// The empty check runs first, so an empty message fails with IllegalArgumentException even
		// when offline.
		if (message.isNullOrEmpty()) {
			return Completable.error(IllegalArgumentException("Message cannot be empty"))
		}
		if (!application.isConnected) {
			return Completable.error(com.ralmetia.core.exceptions.NotConnectedException())
		}
		// A null loanId goes to the else branch and sends a null loan_guid.
		val m = if (loanId?.loanType == AbstractLoanType.LOAN_APP) {
			MessageRequest(loan_app_guid = loanId.guid, message = message)
		} else {
			MessageRequest(loan_guid = loanId?.guid, message = message)
		}
		return snServiceProvider.snService.sendMessage(m)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
	}

	companion object
	/**
	 * A null loan is ignored; refresh runs before the save, and save errors are dropped.
	 */
	fun persistLoan(loan: AbstractLoan?) {
		loan?.let {
			it.refresh()
			loansRepository.saveLoan(it).onErrorComplete().subscribe()
		}
	}
}

typealias LoanUtils = LoanRepository
