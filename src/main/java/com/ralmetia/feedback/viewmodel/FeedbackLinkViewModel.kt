/*
 * Fetches the in-app feedback links through the Apollo client as an Rx stream, keeps only the
 * first entry of the first response, converts it with InAppFeedbackLink.factory and publishes it
 * on links, while errors go to StatsLogger. Nothing is fetched until load is called.
 */
package com.ralmetia.feedback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.applySchedulers
import com.ralmetia.feedback.link.InAppFeedbackLink
import unnamed.InAppFeedbackLinksQuery

class FeedbackLinkViewModel (
        private val snServiceProvider: ApiServices,
        private val logUtils: StatsLogger
) {
    private val mutableLinks = MutableLiveData<InAppFeedbackLink>()
    val links: LiveData<InAppFeedbackLink> = mutableLinks

    fun load() {
        val request = snServiceProvider.apolloService.query(InAppFeedbackLinksQuery())
        Rx2Apollo.from(request)
            .firstElement()
            .map { response ->
            response.data?.inAppFeedbackLinkAll?.first()
        }
        .applySchedulers()
        .subscribe(::postLink, ::logError)
    }

    private fun postLink(link: InAppFeedbackLinksQuery.InAppFeedbackLinkAll?) {
        // Uses setValue, so this must run on the main thread; a null entry becomes an all-empty,
        // disabled link.
        mutableLinks.value = InAppFeedbackLink.factory.invoke(link)
    }

    private fun logError(error: Throwable) {
        logUtils.logError(error)
    }
}
