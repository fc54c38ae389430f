/*
 * Supplies the expert list, preferring an in-memory copy over a network call. getExperts tries the
 * cached list first and the network only when the cache emits nothing. Only non-empty group-app
 * results are kept.
 */
package com.ralmetia.auth.utils

import com.ralmetia.GlobalApplication
import com.ralmetia.auth.models.ExpertList
import com.ralmetia.auth.models.ExpertRequest
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.util.CacheUtils
import com.ralmetia.core.exceptions.NotConnectedException
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExpertListRepository(
    private val application: GlobalApplication,
    private val serviceProvider: ApiServices,
) {
    private var cachedExpertList: ExpertList? = null

    /**
     * Checked in order: no connection gives an error, a group app ignores lookupCode, and a null
     * or blank code completes empty without a request.
     */
    private fun fetchFromNetwork(lookupCode: String?): Maybe<ExpertList> =
        when {
            !application.isConnected -> {
                Maybe.error(NotConnectedException())
            }

            application
                .config
                .isGroupApp -> {
                serviceProvider.service.getGroupExpertList(
                    application.config.groupId,
                    application.config.groupId,
                    application.config.versionName,
                    application.config.appId,
                )
            }

            lookupCode.isNullOrBlank() -> {
                Maybe.empty()
            }

            else -> {
                serviceProvider
                    .service
                    .lookupLoanOfficer(ExpertRequest(lookupCode))
            }
        }

    /**
     * The cache is never cleared by this class.
     */
    private fun cacheIfGroupApp(expertList: ExpertList) {
        if (application.config.isGroupApp && expertList.experts.isNotEmpty()) {
            cachedExpertList = expertList
        }
    }

    /**
     * fetchFromNetwork runs while the chain is built, so its branch reflects state at call time,
     * not at subscription. If the cached source emits, firstElement ends before the network source
     * is subscribed.
     */
    fun getExperts(lookupCode: String?): Maybe<ExpertList> =
        Maybe.concat(
            CacheUtils.maybeOf(cachedExpertList),
            fetchFromNetwork(lookupCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { cacheIfGroupApp(it) },
        ).firstElement()
}
