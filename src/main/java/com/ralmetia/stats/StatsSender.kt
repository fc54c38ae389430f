/*
 * Uploads locally stored stat entries in a loop. startPeriodicLogging subscribes a timer that
 * ticks at once and then every 30 seconds on the IO scheduler, and each tick runs
 * checkForNewStats. That reads all stored entries, wraps them with device details in a
 * StatsPayload, posts it through the API service, then deletes the sent entries by ID. An empty
 * list skips both the request and the delete. An error at any step ends that run and is logged,
 * leaving the entries stored for a later tick.
 */
package com.ralmetia.stats

import android.os.Build
import com.ralmetia.api.ApiServices
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.ui.util.getDeviceNameAscii
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class StatsSender(
    private val statsDB: StatsRepository,
    private val logUtils: StatsLogger,
    private val prefs: AppPreferences,
    private val snServiceProvider: ApiServices
) {
    private var disposable: Disposable? = null
    /**
     * Cold observable: every subscribe starts a fresh interval, so startPeriodicLogging guards
     * against a second subscription.
     */
    private val timer =
        Observable.interval(PingInterval, TimeUnit.SECONDS)
            .startWith(0)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())

    companion object {
        private const val PingInterval = 30L
    }

    private fun logError(throwable: Throwable) {
        Timber.e(throwable)
        throwable.printStackTrace()

        logUtils.logError(throwable)
    }

    private fun deleteSentStats(payload: StatsPayload): Single<StatsPayload> {
        return when {
            payload.stats.isEmpty() -> Single.just(payload)
            else -> {
                Timber.d("REMOVING PAYLOAD (${payload.stats.size})")
                // Reached only after sendPayload completed without error, so entries are removed
                // only once their upload went through.
                statsDB.deleteStats(payload.stats.map { it.getId() }).toSingle { payload }
            }
        }
    }

    private fun onTick(tick: Long) {
        checkForNewStats()
    }

    private fun onTickError(throwable: Throwable) {
        throwable.printStackTrace()
        logUtils.logError(throwable)
    }

    private fun sendPayload(payload: StatsPayload): Single<StatsPayload> {
        return when {
            payload.stats.isEmpty() -> Single.just(payload)
            else -> {
                Timber.d("SENDING PAYLOAD (${payload.stats.size})")
                snServiceProvider.service.logStats(payload)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .toSingle { payload }
            }
        }
    }

    private fun buildPayload(list: List<StatEntry>): StatsPayload {
        val deviceID = prefs.getDeviceId()
        val deviceName = getDeviceNameAscii()
        // Concatenated with no separator between the word and the release string.
        val deviceOS = "Android" + Build.VERSION.RELEASE
        val activationCode = prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE) ?: ""
        val deviceType = Build.PRODUCT
        return StatsPayload(deviceName, deviceOS, activationCode, deviceID, deviceType, list)
    }

    private fun logCheckComplete(payload: StatsPayload) {
        Timber.d("STAT CHECK COMPLETE (${payload.stats.size})")
        payload.stats.forEach { Timber.d(it.toString()) }
    }

    @Synchronized
    fun startPeriodicLogging() {
        // True when disposable is null or disposed and false only while a subscription is live;
        // @Synchronized stops two callers from both subscribing.
        if (disposable?.isDisposed != false) {
            Timber.d("STARTING PERIODIC LOGGING")
            disposable = timer.subscribe({ onTick(it) }, ::onTickError)
        }
    }

    fun checkForNewStats() {
        Timber.d("CHECKING FOR NEW STATS")
        statsDB.getAllStats()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map(::buildPayload)
            .flatMap(::sendPayload)
            .flatMap(::deleteSentStats)

            .subscribe(::logCheckComplete, ::logError)
    }

    /** Sends the stored stats now and then every PingInterval seconds (started from the splash). */
    fun uploadStats() = startPeriodicLogging()
}
