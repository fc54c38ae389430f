/*
 * Runs the GraphQL queries and mutations for VOA verification orders through the Apollo client
 * from ApiServices, and wraps each one in an RxJava type that usually subscribes on the IO
 * scheduler and delivers on the Android main thread. The submit, upgrade, refine and refresh
 * mutations discard the server's response. When they are given a VOARefreshPair, they then reload
 * the loan and the loan app through the two repositories. Reads choose the owner from the pair,
 * checking loanId before loanAppId. Top-level converters then map each response, falling back to
 * empty objects or throwing when data is missing. Resending the email is a two-step chain: an
 * order guid lookup, then the resend mutation.
 */
package com.ralmetia.loans.client.store

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.common.mapping.convert
import com.ralmetia.common.mapping.toVOAResponse
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.util.isTrue
import com.ralmetia.common.util.scheduleIO
import com.ralmetia.customform.model.CustomForm
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.AbstractLoanID
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.VOAAccount
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.loans.client.model.VoaResponse
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.repository.LoanRepository

import unnamed.FetchVerificationOrderGuidQuery
import unnamed.GetVerificationOrderReportJsonQuery
import unnamed.OrderVoaFormQuery
import unnamed.RefineVoaReportMutation as RefineVOAReportMutation
import unnamed.RefreshVoaMutation
import unnamed.SubmitVoaReportMutation as SubmitVOAReportMutation
import unnamed.UpgradeVoaMutation
import unnamed.VoaBorrowerFixLinkMutation
import unnamed.VoaResendEmailMutation

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import type.VerificationOrderOwnerType

/**
 * The two repositories are used only by the post-mutation reload, and the Apollo client is used by
 * every other call.
 */
class VoaOrderService(
    private val snServiceProvider: ApiServices,
    private val loansRepository: LoanRepository,
    private val loanAppsRepository: LoanAppsRepository
) {

    /**
     * ignoreElements keeps only completion or error from the mutation, so andThen starts the
     * reload only after the mutation succeeds; a failed mutation skips the reload. A null
     * refreshPair completes straight after the mutation.
     */
    fun submitVoaReport(orderGuid: String, refreshPair: VOARefreshPair?) : Completable =
        Rx2Apollo.from(snServiceProvider.apolloService.mutate(SubmitVOAReportMutation(orderGuid)))
            .ignoreElements()
            .andThen(refreshPair?.let { refresh(it) } ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Follows the same mutate-then-reload sequence as submitVoaReport, with the upgrade mutation.
     */
    fun upgradeVoa(orderGuid: String, refreshPair: VOARefreshPair?) : Completable =
        Rx2Apollo.from(snServiceProvider.apolloService.mutate(UpgradeVoaMutation(orderGuid)))
            .ignoreElements()
            .andThen(refreshPair?.let { refresh(it) } ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Only one owner is queried: when both ids are set, the loan branch wins and loanAppId is
     * ignored.
     */
    fun fetchVoaReport(pair: VOARefreshPair): Maybe<VoaResponse> =
        when {
            // The isLoan and isLoanApp flags tell the query which owner field to fill, and the
            // matching mapper reads only that field.
            pair.loanId != null ->
                Rx2Apollo.from(snServiceProvider.apolloService.query(GetVerificationOrderReportJsonQuery(
                    isLoanApp = false,
                    isLoan = true,
                    ownerGuid = pair.loanId.guid
                )))
                    .firstElement()
                    .map(::toLoanVoaReport)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // Reached only when loanId is null; the response is read from user_loan_app instead of
            // loan.
            pair.loanAppId != null ->
                Rx2Apollo.from(snServiceProvider.apolloService.query(GetVerificationOrderReportJsonQuery(
                    isLoanApp = true,
                    isLoan = false,
                    ownerGuid = pair.loanAppId.guid
                )))
                    .firstElement()
                    .map(::toLoanAppVoaReport)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            else -> Maybe.error(Throwable("App user id or loan guid not found"))
        }

    /**
     * Only the account ids are sent, in the order of selectedAccounts; an empty list still issues
     * the mutation.
     */
    fun refineVoaReport(orderGuid: String, refreshPair: VOARefreshPair?, selectedAccounts: List<VOAAccount>): Completable =
        Rx2Apollo.from(snServiceProvider.apolloService.mutate(RefineVOAReportMutation(orderGuid, selectedAccounts.map {it.id})))
            .ignoreElements()
            .andThen(refreshPair?.let { refresh(it) } ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike refineVoaReport, the account list may be null, and it is wrapped with Input.optional
     * before reaching the mutation.
     */
    fun refreshVoa(orderGuid: String, refreshPair: VOARefreshPair?, selectedAccounts: List<VOAAccount>?): Completable =
        Rx2Apollo.from(snServiceProvider.apolloService.mutate(
            RefreshVoaMutation(orderGuid, Input.optional(selectedAccounts?.map { it.id }))
        ))
            .ignoreElements()
            .andThen(refreshPair?.let { refresh(it) } ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The message is optional input, and the result is true only when the server's success flag is
     * exactly true; a null flag or missing data gives false.
     */
    fun sendBorrowerFixLink(orderGuid: String, message: String?): Maybe<Boolean> =
        Rx2Apollo.from(snServiceProvider.apolloService.mutate(VoaBorrowerFixLinkMutation(orderGuid, Input.optional(message))))
            .firstElement()
            .map(::toBorrowerFixSuccess)
            .scheduleIO()
            .observeOn(AndroidSchedulers.mainThread())

    // Reloads both the loan and the loan app, reporting errors only after both have finished.
    private fun refresh(refreshPair: VOARefreshPair): Completable =
        Completable.mergeDelayError(
            listOf(
                refreshLoanById(refreshPair.loanId),
                refreshLoanAppById(refreshPair.loanAppId)
            )
        )

    /**
     * A null id completes at once; otherwise the result depends only on the repository call,
     * because completeLoan ignores the loan and completes.
     */
    private fun refreshLoanById(loanId: AbstractLoanID?) =
            loanId?.let {
                loansRepository.getAbstractLoan<AbstractLoan>(it, true)
                    .flatMapCompletable { loan -> completeLoan(loan) }
            } ?: Completable.complete()

    /**
     * Mirrors refreshLoanById for the loan app, so a null id here does not block the loan reload
     * in refresh.
     */
    private fun refreshLoanAppById(loanAppId: AbstractLoanID?) =
        loanAppId?.let {
            loanAppsRepository.getLoanApp(it, true)
                .flatMapCompletable { loanApp -> completeLoanApp(loanApp) }
        } ?: Completable.complete()

    /**
     * With neither id set, this does not fail early like fetchVoaReport; it sends the fallback
     * guid with the UNKNOWN__ owner type. firstOrError turns an empty response stream into an
     * error.
     */
    fun fetchVoaForm(pair: VOARefreshPair): Single<CustomForm> =
        Rx2Apollo.from(snServiceProvider.apolloService.query(
            OrderVoaFormQuery(
                guid = when {
                    pair.loanId != null -> pair.loanId.guid
                    pair.loanAppId != null -> pair.loanAppId.guid
                    else -> ""
                },
                owner_type = when {
                    pair.loanId != null -> VerificationOrderOwnerType.LOAN
                    pair.loanAppId != null -> VerificationOrderOwnerType.USER_LOAN_APP
                    else -> VerificationOrderOwnerType.UNKNOWN__
                }
            )))
            .firstOrError()
            .map(::toCustomForm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * When the guid lookup errors or completes empty, the resend mutation is never issued.
     * sendResendEmail adds no schedulers, so it is subscribed where fetchOrderGuid delivers, on
     * the main thread.
     */
    fun resendVoaEmail(pair: VOARefreshPair): Maybe<Boolean> =
        fetchOrderGuid(pair)
            .flatMap(::sendResendEmail)

    /**
     * The extractors throw when no order exists, so a missing order reaches the caller as an error
     * rather than an empty Maybe.
     */
    private fun fetchOrderGuid(pair: VOARefreshPair) : Maybe<String> =
        when {
            pair.loanId != null ->
                Rx2Apollo.from(snServiceProvider.apolloService
                    .query(FetchVerificationOrderGuidQuery(
                        isLoan = true,
                        isLoanApp = false,
                        ownerGuid = pair.loanId.guid)))
                    .firstElement()
                    .map(::extractLoanOrderGuid)
                    .scheduleIO()
                    .observeOn(AndroidSchedulers.mainThread())
            pair.loanAppId != null ->
                Rx2Apollo.from(snServiceProvider.apolloService
                    .query(FetchVerificationOrderGuidQuery(
                        isLoan = false,
                        isLoanApp = true,
                        ownerGuid = pair.loanAppId.guid)))
                    .firstElement()
                    .map(::extractLoanAppOrderGuid)
                    .scheduleIO()
                    .observeOn(AndroidSchedulers.mainThread())
            else -> Maybe.error(Exception("Loan/Loan App ID not being passed"))
        }

    /**
     * Issues the resend mutation for the given guid and maps its response with
     * toResendEmailSuccess.
     */
    private fun sendResendEmail(guid: String): Maybe<Boolean> =
        Rx2Apollo.from(snServiceProvider.apolloService
            .mutate(VoaResendEmailMutation(guid)))
            .firstElement()
            .map(::toResendEmailSuccess)

    /**
     * Kept in the companion so the method references in fetchVoaReport resolve without an
     * instance.
     */
    companion object {
        // Only the first verification order is read. Missing data or an empty order list gives an
        // empty VoaResponse instead of an error.
        private fun toLoanVoaReport(it: Response<GetVerificationOrderReportJsonQuery.Data>): VoaResponse {
            return it.data?.loan?.verification_orders?.firstOrNull()?.fragments?.voaFields?.toVOAResponse() ?: VoaResponse()
        }

        // Same fallback as toLoanVoaReport, reading the user_loan_app branch.
        private fun toLoanAppVoaReport(it: Response<GetVerificationOrderReportJsonQuery.Data>): VoaResponse {
            return it.data?.user_loan_app?.verification_orders?.firstOrNull()?.fragments?.voaFields?.toVOAResponse() ?: VoaResponse()
        }
    }

}

/**
 * Both ignore their argument and complete immediately, so the repository fetch alone decides
 * whether a reload succeeds.
 */
private fun completeLoan(loan: AbstractLoan) = Completable.complete()
private fun completeLoanApp(loanApp: LoanApp) = Completable.complete()

/**
 * Takes the guid of the first verification order only; a missing loan, empty list or null guid
 * throws, and the Maybe map turns that into an error.
 */
private fun extractLoanOrderGuid(it: Response<FetchVerificationOrderGuidQuery.Data>) : String =
    it.data
        ?.loan
        ?.verification_orders
        ?.firstOrNull()
        ?.guid
        ?: throw Exception("Error finding order on loan")

/**
 * Reads the user_loan_app branch but throws with the same message as the loan case, so the message
 * alone does not show which owner failed.
 */
private fun extractLoanAppOrderGuid(it: Response<FetchVerificationOrderGuidQuery.Data>) : String =
    it.data
        ?.user_loan_app
        ?.verification_orders
        ?.firstOrNull()
        ?.guid
        ?: throw Exception("Error finding order on loan")

/**
 * The nullable success flag is turned into a Boolean by isTrue, so missing data still reaches the
 * caller as a value rather than an error.
 */
private fun toResendEmailSuccess(it: Response<VoaResendEmailMutation.Data>) =
    it.data?.voa_resend_email?.success.isTrue()

/**
 * Comparing with true maps both null and false to false.
 */
private fun toBorrowerFixSuccess(it: Response<VoaBorrowerFixLinkMutation.Data>) =
    it.data?.voa_send_borrower_fix_accounts_link?.success == true

/**
 * Missing form data becomes an empty CustomForm rather than an error.
 */
private fun toCustomForm(it: Response<OrderVoaFormQuery.Data>) =
    it.data?.voa_order_form?.convert() ?: CustomForm()
