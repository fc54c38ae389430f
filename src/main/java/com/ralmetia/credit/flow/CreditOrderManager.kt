/*
 * Runs a credit report order for a loan, from sending the form to completion, and publishes status
 * updates to the credit screens. submitCreditOrder sends the filled authorization form. Once the
 * server returns the created report, pollOrderStatus ticks every 100 ms. It asks the server for
 * the real status only on every fiftieth tick and otherwise emits placeholder statuses, so the
 * time-based progress estimate keeps moving. Every status passes through statusStream, which
 * replays the latest one to new observers, and startTime, reset by each submission, is what the
 * estimate counts from. On completion the loan is reloaded if the order succeeded, events are
 * logged, and a notification that opens the reports screen is posted unless notifications are
 * disabled.
 */
package com.ralmetia.credit.flow

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.credit.model.CreditReport
import com.ralmetia.credit.model.CreditReportStatus
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.AbstractLoanID
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.loans.client.util.LoanUtils
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.common.rx.debug
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import io.reactivex.subjects.ReplaySubject

class CreditOrderManager(
    val snServiceProvider: ApiServices,
    val logUtils: StatsLogger,
    private val loansRepository: LoanRepository,
    private val loanUtils: LoanUtils,
    val app: GlobalApplication
) {
    /**
     * Holds only the most recent status, so a screen that subscribes mid-order at once receives
     * the current progress; submission and polling both push into this one shared subject.
     */
    val statusStream: Subject<CreditReportStatus> = ReplaySubject.createWithSize(1)
    /**
     * Shared with updateProgress; it starts at construction but only becomes meaningful once
     * submitCreditOrder resets it.
     */
    private var startTime: Long = System.currentTimeMillis()
    /**
     * On the JVM this property's setter is already named setNotificationsEnabled, so the function
     * below needs a different JVM name to avoid a signature clash.
     */
    var isNotificationsEnabled = true

    // The names the credit screens call these by

    @JvmName("updateNotificationsEnabled")
    fun setNotificationsEnabled(enabled: Boolean) {
        isNotificationsEnabled = enabled
    }

    /**
     * Returns the same subject as statusStream, so callers can both observe it and push statuses
     * into it.
     */
    fun getStatusSubject(): Subject<CreditReportStatus> = statusStream

    // Forces a reload of the loan; the result itself is not used here.
    private fun loadLoan(loanID: AbstractLoanID) {
        loansRepository.getAbstractLoan<AbstractLoan>(loanID, true)
                .subscribe({}, {})
    }

    /**
     * Progress is estimated from elapsed time, not reported by the server. It rises toward 100% over 20
     * seconds and is pinned at 99 from then on. Example: 10 s elapsed gives 10/20*100 = 50.
     */
    private fun updateProgress(status: CreditReportStatus): CreditReportStatus {
        val seconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
        // The millisecond difference is cut to whole seconds first, so 19.9 s counts as 19 and
        // gives 95. Any progress sent by the server is overwritten, and the passed object itself
        // is changed and returned.
        status.progress = if(seconds >= 20) 99 else (seconds/20f*100).toInt()
        return status
    }

    /**
     * The network call runs on the io scheduler and results are delivered on the main thread.
     */
    fun requestMissingFields(loanID: AbstractLoanID) = snServiceProvider.snService
            .requestMissingCreditReportRequestFields(loanID.guid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * Callers get only the list of reports, not the surrounding response object.
     */
    fun requestCreditReports(loanID: AbstractLoanID) = snServiceProvider.snService
            .requestCreditReports(loanID.guid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.creditReports }


    /** The credit authorization form of the loan, with the fields its order still needs. */
    fun requestCreditOrderForm(loanID: AbstractLoanID) = requestMissingFields(loanID)

    /**
     * Same stream as requestCreditReports under a second name.
     */
    fun requestCreditReports2(loanID: AbstractLoanID) = requestCreditReports(loanID)

    fun submitCreditOrder(customForm: Form, loanID: AbstractLoanID) {
        // Resetting the clock and emitting a fresh waiting status (progress 0, not completed)
        // makes observers drop the state of any previous order before the request goes out.
        startTime = System.currentTimeMillis()
        statusStream.onNext(CreditReportStatus())
        val body = JSONObject().apply {
            put("credit_auth_form", customForm.generateOutputJSON())
        }

        snServiceProvider.snService
                .orderCreditFromForm(loanID.guid, body.toString(0))
                .debug("CREDIT_ORDER", "ORDER ISSUED")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doAfterSuccess {
                    // Polling starts only after the server has returned the created report. If the
                    // order request fails, only the error handler below runs and no polling
                    // happens.
                    pollOrderStatus(it, loanID)
                }
                .subscribe(
                        {
                            logUtils.logEvent("CREDIT_flow_submit_order")
                        },
                        {
                            logUtils.logEvent("CREDIT_order_error")
                            logUtils.logError(it)
                            it.printStackTrace()
                        }
                )
    }

    private fun pollOrderStatus(report: CreditReport, loanID: AbstractLoanID) {
        var count = 0
        // interval emits on RxJava's computation scheduler regardless of the subscribeOn below, so
        // statusStream receives values off the main thread.
        Observable.interval(100, TimeUnit.MILLISECONDS)
                .flatMap {
                    // At 100 ms per tick, every 50th tick (5 s, 10 s, ...) queries the server. The
                    // other ticks emit a default waiting status whose only role is to carry a new
                    // progress estimate.
                    if(++count%50==0)
                        snServiceProvider.snService
                            .pingReportStatus(report.guid)
                            .debug("CREDIT_ORDER", "STATUS RETURNED")
                    else
                        Observable.just(CreditReportStatus())
                        .debug("CREDIT_ORDER", "STATUS UPDATED")
                }
                .takeUntil { it.completed }
                .map {
                    // takeUntil lets the completed status through before ending the stream, so
                    // observers also receive the final status, with its progress set by
                    // updateProgress.
                    statusStream.onNext(updateProgress(it))
                    it
                }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .filter { it.completed }
                .debug("CREDIT_ORDER", "ORDER COMPLETE")
                .subscribe(
                        {
                            // Because of the filter above, only the completed status reaches this
                            // point, at most once per order.
                            if(!it.isSucceeded) {
                                logUtils.logEvent("CREDIT_order_error")
                            } else{
                                loadLoan(loanID)
                                logUtils.logEvent("CREDIT_flow_complete")
                            }

                            // The notification is posted for both failed and successful orders.
                            if(isNotificationsEnabled)
                                try {
                                    // The notification always uses the id Int.MAX_VALUE-1, so a
                                    // later completion replaces this one instead of adding
                                    // another.
                                    val mBuilder = NotificationCompat.Builder(app, "sn_main_channel")
                                            .setSmallIcon(R.drawable.notification_img)
                                            .setContentTitle(app.getString(R.string.credit_order_notification_title))
                                            .setContentText(app.getString(R.string.credit_order_notification_text))

                                    // Creates an explicit intent for an Activity in your app
                                    val resultIntent = Intent(app, CreditReportsActivity::class.java)
                                    resultIntent.putExtra("abstract_loan_id", loanID)

                                    // The PendingIntent to launch our activity if the user selects this notification
                                    val pendingIntent = PendingIntent.getActivity(
                                            app, 0, resultIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT)
                                    mBuilder.setContentIntent(pendingIntent)

                                    // Gets an instance of the NotificationManager service
                                    val mNotifyMgr = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                                    // Builds the notification and issues it.
                                    mNotifyMgr.notify(Int.MAX_VALUE-1, mBuilder.build())

                                } catch (e: Exception) {
                                    // Failures while building or posting the notification are only
                                    // printed; they neither reach the error handler nor change
                                    // statusStream.
                                    e.printStackTrace()
                                }
                        },
                        {
                            logUtils.logError(it)
                            it.printStackTrace()
                            // "local_error" is not "waiting", so observers see this status as
                            // completed and not succeeded, with progress shown as 100%.
                            statusStream.onNext(CreditReportStatus("local_error", app.getString(R.string.unknown_error), 100))
                        }
                )
    }

}
