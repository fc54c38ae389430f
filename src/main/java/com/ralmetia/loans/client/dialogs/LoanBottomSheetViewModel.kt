/*
 * Loads the data shown in a loan bottom sheet and publishes it through LiveData for the sheet to
 * observe. reload queries the loan over GraphQL on the IO dispatcher and, only when a loan comes
 * back, starts an RxJava subscription for its request counts. handleLoanRequests turns those
 * counts into display text. loadDynamicLetters fetches the loan's letters separately. The injected
 * services must be in place before any of these calls, which the init block ensures.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.ui.util.tryLaunch
import com.ralmetia.ui.util.updateValue
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.CombinedLoanRequests
import com.ralmetia.loans.client.model.DynamicLetter
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanRequest
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.loans.client.store.LoanDocService
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import javax.inject.Inject
import unnamed.BottomSheetLoanQuery
import unnamed.DynamicLettersForLoanQuery

class LoanBottomSheetViewModel(app: Application) : SNBaseViewModel(app) {
    /**
     * Init blocks and property initializers run in declaration order, so injection happens before
     * the LiveData fields below are built; the lateinit fields declared later have no initializer
     * and keep the injected values.
     */
    init {
        GlobalApplication.appComponent.inject(this)
    }

    private val _loanDetails = MutableLiveData<Loan?>()
    val _dynamicLetters = MutableLiveData<List<DynamicLetter>?>()
    private val _completedCount = MutableLiveData<Int?>()
    private val _totalCount = MutableLiveData<Int?>()
    /**
     * Both count texts start as the ellipsis string, so the sheet shows a placeholder until
     * handleLoanRequests replaces it.
     */
    private val _completedCountText = createCountTexts()
    private val _otherUsersCountText = createCountTexts()

    val loanDetails: LiveData<Loan?>
        get() = _loanDetails

    val dynamicLetters: LiveData<List<DynamicLetter>?>
        get() = _dynamicLetters

    /** The name LoanBottomSheet reads the letters by. */
    val dynamicLettersLiveData: LiveData<List<DynamicLetter>?>
        get() = dynamicLetters

    val completedCount: LiveData<Int?>
        get() = _completedCount

    val completedCountText: LiveData<String?>
        get() = _completedCountText

    val otherUsersCountText: LiveData<String?>
        get() = _otherUsersCountText

    @Inject
    lateinit var loanRequestUtils: LoanDocService

    @Inject
    lateinit var loanRepository: LoanRepository

    private fun createCountTexts(): MutableLiveData<String?> {
        return MutableLiveData<String?>().apply {
            value = app.getString(R.string.ellipsis)
        }
    }

    /**
     * Stores the raw completed and total counts, then formats two strings from the same resource:
     * one for the current user's share and one for other users'. isAppUser from the user
     * permissions decides which counts fall on each side.
     */
    private fun handleLoanRequests(requests: CombinedLoanRequests) {
        _completedCount.updateValue(requests.completed)
        _totalCount.updateValue(requests.totalLoans)

        _completedCountText.updateValue(
            app.getString(
                R.string.basic_divided_count,
                requests.getCompletedCountForCurrentUser(userPermissions.isAppUser),
                requests.getTotalCountForCurrentUser(userPermissions.isAppUser)
            )
        )

        _otherUsersCountText.updateValue(
            app.getString(
                R.string.basic_divided_count,
                requests.getCompletedCountForOtherUsers(userPermissions.isAppUser),
                requests.getTotalCountForOtherUsers(userPermissions.isAppUser)
            )
        )
    }

    /**
     * The subscription is registered with addDisposable. Failures are only logged, so the count
     * texts keep their previous values, which may still be the ellipsis.
     */
    private fun fetchLoanRequests(loanID: LoanRequest, forceReload : Boolean) {
        addDisposable(loanRequestUtils
            .getLoanRequests(loanID, forceReload)
            .subscribe(
                { this.handleLoanRequests(it) },
                { Timber.e(it) }
            ))
    }

    /**
     * A missing loan and any failure both publish null to loanDetails, so observers must treat
     * null as no loan.
     */
    fun reload(loanID: LoanRequest, forceReload: Boolean) {
        tryLaunch(Dispatchers.IO, {
                val response = snServiceProvider.apolloService.query(
                    BottomSheetLoanQuery(Input.optional(loanID.guid))).await()

                val loan = response.data?.loan?.run {
                    // request counts are only loaded once the loan itself was found
                    fetchLoanRequests(loanID, forceReload)
                    // The converted fragment is the last expression of run, so it becomes loan;
                    // without a loan in the response, loan stays null.
                    Loan.BottomSheetLoan.CONVERTERS.fromLoanFragment().invoke(this.fragments.loanFragment)
                }

                _loanDetails.updateValue(loan)
            },
           {
               Timber.e(it)
               _loanDetails.updateValue(null)
           })
    }

    fun loadDynamicLetters(loanID: LoanRequest?) {
        // A null id returns without touching _dynamicLetters, which keeps whatever list it last
        // held.
        if (loanID == null) {
            return
        }

        tryLaunch(Dispatchers.IO, {
            val data = snServiceProvider.apolloService.query(
                DynamicLettersForLoanQuery(
                    loanID.guid
                )
            ).await()
                .data

            // Each artifact becomes a DynamicLetter holding only its guid; with no data or no
            // artifacts the result is null.
            val loan = data?.dynamicLetterArtifacts?.map {
                DynamicLetter(it.guid)
            }

            _dynamicLetters.updateValue(loan)
        }, {
            // Unlike reload, errors go to handleError2 and the previous letters are left in place.
            handleError2(it)
        })
    }
}
