/*
 * A view model runs automated underwriting for a loan and publishes the outcome through four
 * LiveData streams: request guid, status, summary and findings. Each public method starts one
 * coroutine on Dispatchers.IO through tryLaunch, sends one Apollo query or mutation, and writes
 * the result into the private mutable LiveData behind its public stream. The second lambda given
 * to tryLaunch handles a thrown failure and turns its message into a Status. A typical flow is
 * runAUS to get a request guid, repeated pollAUSStatus calls with that guid until Finished, then
 * queryAUSSummary or getAUSFinding. The query methods fall back to the fetch-new mutations when
 * the server reports that nothing is stored.
 */
package com.ralmetia.illustration

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.apollographql.apollo.coroutines.await

import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.du.DuResult
import com.ralmetia.du.DuSummaryBase.DuSummary
import com.ralmetia.ui.util.isFalsy
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.isTrue
import com.ralmetia.ui.util.tryLaunch
import com.ralmetia.ui.util.updateValue

import type.AutomatedUnderwritingSystemType
import app.filter.JobStatus

import unnamed.AusActiveRequestForLoanQuery
import unnamed.AusFetchNewFindingsForLoanMutation
import unnamed.AusFetchNewFindingsSummaryForLoanMutation
import unnamed.AusFindingsForLoanQuery
import unnamed.AusRunMutation
import unnamed.AusStateForRequestQuery
import unnamed.AusSummaryFindingsForLoanQuery

import kotlinx.coroutines.Dispatchers

class AUSViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * Everything observers see on the status stream, from progress states to the two error kinds
     * that carry text.
     */
    sealed class Status {
        object Running : Status()
        object NotFound : Status()
        object Unavailable : Status()
        object Finished : Status()
        /**
         * Equality and hash depend only on the message, so two SummaryError values with the same
         * text compare equal, as a data class would, while toString keeps its own label.
         */
        class SummaryError(val message: String?) : Status() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SummaryError) return false

                if (message != other.message) return false

                return true
            }

            override fun hashCode(): Int {
                return message?.hashCode() ?: 0
            }

            override fun toString() = "AUS_SUMMARY_ERROR(msg=${message})"
        }

        /**
         * Works like SummaryError but marks findings failures, comparing by the error text alone.
         */
        class FindingsError(val error: String?) : Status() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FindingsError) return false

                if (error != other.error) return false

                return true
            }

            override fun hashCode(): Int {
                return error?.hashCode() ?: 0
            }

            override fun toString() = "AUS_FINDINGS_ERROR(err=${error})"
        }
    }

    init {
        // Injection runs when the object is built and sets up snServiceProvider, which every
        // method uses.
        GlobalApplication.appComponent.inject(this)
    }

    private val mutableRequestGuid = MutableLiveData<String>()
    val requestGuid: LiveData<String> = mutableRequestGuid
    private val mutableStatus = MutableLiveData<Status>()
    val status: LiveData<Status> = mutableStatus
    private val mutableSummary = MutableLiveData<DuSummary>()
    val summary: LiveData<DuSummary> = mutableSummary

    private val mutableFindings = MutableLiveData<DuResult>()
    val findings: LiveData<DuResult> = mutableFindings

    /**
     * When the mutation returns no summary fragment, the chain gives null and the elvis branch
     * posts NotFound in its place.
     */
    fun fetchNewAUSFindingsSummary(loanGuid: String, ausType: AutomatedUnderwritingSystemType) {
        tryLaunch(
            Dispatchers.IO,
            {
                val result =
                    snServiceProvider.apolloService
                        .mutate(
                            AusFetchNewFindingsSummaryForLoanMutation(
                                loanGuid,
                                ausType
                            )
                        ).await()

                result.data?.ausFetchNewFindingsSummaryForLoan()
                    ?.ausFinding()
                    ?.fragments()
                    ?.ausFindingsSummaryType()
                    ?.let {
                        mutableSummary.updateValue(DuSummary.converter(it))
                    } ?: mutableStatus.updateValue(Status.NotFound)
            },
            {
                mutableStatus.updateValue(Status.SummaryError(it.message))
            }
        )
    }

    /**
     * Errors at the top level and errors inside the payload are posted one after the other to the
     * same status stream. A later value replaces an earlier one, so an Unavailable posted after a
     * FindingsError is what observers see last.
     */
    private fun fetchNewAUSFindings(loanGuid: String, ausType: AutomatedUnderwritingSystemType) {
        tryLaunch(
            Dispatchers.IO,
            {
                val result =
                    snServiceProvider.apolloService
                        .mutate(
                            AusFetchNewFindingsForLoanMutation(
                                loanGuid,
                                ausType
                            )
                        )
                        .await()

                // Network-level GraphQL errors are posted first, and payload errors come right
                // after.
                postFindingsError(result.errors?.map { it.message })
                postFindingsError(
                    result.data
                        ?.ausFetchNewFindingsForLoan()
                        ?.errors()
                        ?.mapNotNull { it.message() }
                )

                val findings =
                    result.data
                        ?.ausFetchNewFindingsForLoan()
                        ?.ausFinding()
                        ?.fragments()
                        ?.ausFindingsType()

                if (findings != null) {
                    mutableFindings.updateValue(DuResult.DuFinding.findingMapper(findings))
                } else {
                    mutableStatus.updateValue(Status.Unavailable)
                }
            },
            {
                mutableStatus.updateValue(Status.Unavailable)
            }
        )
    }

    /**
     * It reads stored findings first and only calls the fetch-new mutation when the server says
     * none exist. That call starts a second coroutine rather than waiting inside this one.
     */
    fun getAUSFinding(loanGuid: String, ausType: AutomatedUnderwritingSystemType) {
        tryLaunch(
            Dispatchers.IO,
            {
                val result =
                    snServiceProvider.apolloService
                        .query(AusFindingsForLoanQuery(loanGuid, ausType))
                        .await()

                postFindingsError(result.errors?.map { it.message })

                val findings = result.data?.ausFindingsForLoan()

                val hasFindings = findings?.hasFindings()

                // The two checks are separate ifs, not if/else, because hasFindings is a nullable
                // Boolean and each helper decides on its own how to treat null.
                if (hasFindings.isTrue()) {
                    // The server can claim findings yet return no fragment; in that case the
                    // status becomes Unavailable.
                    findings?.ausFinding()?.fragments()?.ausFindingsType()?.let {
                        mutableFindings.updateValue(DuResult.DuFinding.findingMapper(it))
                    } ?: mutableStatus.updateValue(Status.Unavailable)
                }

                // Nothing stored for the loan yet, so ask for fresh findings
                if (hasFindings.isFalsy()) {
                    fetchNewAUSFindings(loanGuid, ausType)
                }
            },
            {
                mutableStatus.updateValue(Status.Unavailable)
            }
        )
    }


    /**
     * A single call checks the state once, so the caller has to repeat it to poll. RUNNING maps to
     * Running, FINISHED to Finished, and any other JobStatus turns the server's error list into a
     * SummaryError.
     */
    fun pollAUSStatus(requestGuid: String) {
        tryLaunch(
            Dispatchers.IO,
            {
                val result = snServiceProvider.apolloService
                    .query(
                        AusStateForRequestQuery(
                            requestGuid
                        )
                    )
                    .await()

                val runState = result.data?.ausStateForRequest()
                if (runState != null) {
                    when (runState.status()) {
                        JobStatus.RUNNING -> {
                            mutableStatus.updateValue(Status.Running)
                        }
                        JobStatus.FINISHED -> {
                            mutableStatus.updateValue(Status.Finished)
                        }
                        else -> {
                            postSummaryError(runState.errors())
                        }
                    }
                } else {
                    // No run state in the response is treated as an error without a message.
                    mutableStatus.updateValue(Status.SummaryError(null))
                }
            },
            {
                mutableStatus.updateValue(Status.SummaryError(it.message))
            }
        )
    }

    /**
     * The system type is fixed to DESKTOP_UNDERWRITER both for the query and for the fetch-new
     * fallback, so this method cannot serve other underwriting systems.
     */
    fun queryAUSSummary(loanGuid: String) {
        tryLaunch(
            Dispatchers.IO,
            {
                val result =
                    snServiceProvider.apolloService
                        .query(
                            AusSummaryFindingsForLoanQuery(
                                loanGuid,
                                AutomatedUnderwritingSystemType.DESKTOP_UNDERWRITER
                            )
                        )
                        .await()

                val hasFindings =
                    result.data
                        ?.ausSummaryFindingsForLoan()
                        ?.hasFindings()

                if (hasFindings.isFalsy()) {
                    fetchNewAUSFindingsSummary(loanGuid, AutomatedUnderwritingSystemType.DESKTOP_UNDERWRITER)
                } else {
                    // The data is walked a second time here because hasFindings has already been
                    // taken from the same path above.
                    result.data
                            ?.ausSummaryFindingsForLoan()
                            ?.ausFinding()
                            ?.fragments()
                            ?.ausFindingsSummaryType()
                            ?.let {
                                mutableSummary.updateValue(DuSummary.converter(it))
                            } ?: mutableStatus.updateValue(Status.NotFound)

                }
            },
            {
                mutableStatus.updateValue(Status.SummaryError(it.message))
            }
        )
    }

    fun queryRequestGuid(
        loanGuid: String
    ) {
        // The guid is posted even when the response has no active request, so observers may
        // receive null.
        tryLaunch(
            Dispatchers.IO,
            {
                val result = snServiceProvider.apolloService
                    .query(AusActiveRequestForLoanQuery(loanGuid))
                    .await()

                val requestGuid =
                    result.data?.ausActiveRequestForLoan()?.requestGuid()
                mutableRequestGuid.updateValue(requestGuid)
            },
            {
                mutableStatus.updateValue(Status.SummaryError(it.message))
            }
        )
    }

    fun runAUS(loanGuid: String) {
        tryLaunch(
            Dispatchers.IO,
            {
                // Running is posted before the mutation is sent, so the UI shows progress at once,
                // even if the call later fails and becomes a SummaryError.
                mutableStatus.updateValue(Status.Running)
                val result =
                    snServiceProvider.apolloService.mutate(AusRunMutation(loanGuid))
                        .await()

                val requestGuid =
                    result.data?.ausRun()?.request()

                // The guid posted here is the one pollAUSStatus expects to be given.
                mutableRequestGuid.updateValue(requestGuid?.guid())
            },
            {
                mutableStatus.updateValue(Status.SummaryError(it.message))
            }
        )
    }

    /**
     * Messages are joined by newlines, so ["a", "b"] becomes "a\nb". A null list gives null, which
     * isNonEmpty judges, and only a passing value changes the status.
     */
    private fun postFindingsError(errors: List<String>?) {
        val errs = errors?.joinToString("\n")
        if (errs.isNonEmpty()) {
            mutableStatus.updateValue(Status.FindingsError(errs))
        }
    }

    // Joins all error messages into one summary error; no list means no message
    private fun postSummaryError(errors: List<String>?) {
        // An empty list joins to "", not null, so [] posts SummaryError("") while null posts
        // SummaryError(null).
        val errs = errors?.joinToString("\n")
        if (errs != null) {
            mutableStatus.updateValue(Status.SummaryError(errs))
        } else {
            mutableStatus.updateValue(
                Status.SummaryError(null)
            )
        }
    }

    // The names the underwriting screens call these by

    fun fetchNewSummary(loanGuid: String, ausType: AutomatedUnderwritingSystemType) =
        fetchNewAUSFindingsSummary(loanGuid, ausType)

    /**
     * Delegates with no extra behaviour; the summary query always uses DESKTOP_UNDERWRITER, like
     * queryAUSSummary.
     */
    fun querySummary(loanGuid: String) = queryAUSSummary(loanGuid)
}
