/*
 * Fetches the article and news feeds from the remote service and writes them into RssCache, using
 * one TypeLoader per FeedType. A pull fetches the profile, calls the feed endpoint, replaces the
 * cached rows for that type and then records the update time in preferences. The result is
 * delivered on the main thread, where the loader publishes loading and error state through
 * LiveData. pullIfStale starts an unforced pull only when the last update is older than a day and
 * the app allows syncing.
 */
package com.ralmetia.rss.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.feed.model.ArticlesFeed
import com.ralmetia.feed.model.FeedType
import com.ralmetia.feed.model.NewsFeed
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference as LongKey
import com.ralmetia.core.data.PreferenceKey2 as StringKey
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class RssPuller(
    private val app: GlobalApplication,
    val profileProvider: ProfileRepository,
    val snServiceProvider: ApiServices,
    val rssCache: RssCache,
    val prefs: AppPreferences,
) {

    /**
     * A loader is built for every enum value at construction, so the getValue lookups below cannot
     * miss.
     */
    private val loaders: Map<FeedType, TypeLoader> = FeedType.values().associateWith { TypeLoader(it) }

    private inner class TypeLoader(private val type: FeedType) {
        private val errorData = MutableLiveData<Throwable>()
        private val loadingData = MutableLiveData<Boolean>()
        val errors: LiveData<Throwable>
            get() = errorData
        val loadingState: LiveData<Boolean>
            get() = loadingData
        /**
         * Set and cleared only through setLoading. While true, further pull calls are dropped, so
         * a type never has two overlapping requests.
         */
        private var inProgress = false
        fun pull(force: Boolean) {
            if (inProgress) return
            // This writes LiveData through setValue, so pull has to be called on the main thread.
            setLoading(true)
            // The when expression has no else branch, so every FeedType must be listed here.
            val completable = when (type) {
                FeedType.ARTICLE -> articlesPull(force)
                FeedType.NEWS -> newsPull(force)
            }
            // Results are observed on the main thread because both callbacks assign LiveData
            // values directly.
            completable.observeOn(AndroidSchedulers.mainThread()).subscribe({ onSuccessLambda() }) { onErrorLambda(it) }
        }

        private fun onSuccessLambda() {
            setLoading(false)
        }

        private fun onErrorLambda(e: Throwable) {
            setLoading(false)
            e.printStackTrace()
            errorData.value = e
        }

        fun setLoading(loading: Boolean) {
            inProgress = loading
            loadingData.value = loading
        }

        /**
         * force only affects the profile fetch. The articles request itself is always sent.
         */
        private fun articlesPull(force: Boolean) = profileProvider.getProfile(force)
            .flatMap(::articlesProfileLambda)
            .flatMapCompletable(::articlesInsertLambda)

        /**
         * Sends the device id, the stored activation code and the profile's contact guid. A
         * missing activation code is sent as an empty string.
         */
        private fun articlesProfileLambda(profile: LoProfile) = snServiceProvider.snService.getArticles(prefs.deviceId, prefs[StringKey.ACTIVATION_CODE] ?: "", profile.contactID.guid)

        private fun articlesInsertLambda(article: ArticlesFeed): Completable {
            // The timestamp is stored only after the cache write completes, so a failed write
            // still counts as stale for staleness checks.
            return rssCache.replaceFeed(article)
                .doOnComplete { prefs[LongKey.LAST_ARTICLES_UPDATE] = System.currentTimeMillis() }
        }

        private fun newsPull(force: Boolean) = profileProvider.getProfile(force)
            .flatMap(::newsProfileLambda)
            .flatMapCompletable(::newsInsertLambda)

        /**
         * The news request does not use the profile, but a failed profile fetch still fails the
         * news pull.
         */
        private fun newsProfileLambda(profile: LoProfile) = snServiceProvider.snService.getNews()

        private fun newsInsertLambda(news: NewsFeed): Completable {
            return rssCache.replaceFeed(news)
                .doOnComplete { prefs[LongKey.LAST_NEWS_UPDATE] = System.currentTimeMillis() }
        }
    }

    /**
     * The cutoff is 86,400,000 ms. For example, an update stored 25 hours ago falls below now
     * minus that cutoff and counts as stale.
     */
    private fun isStale(type: FeedType) = when (type) {
        FeedType.ARTICLE -> prefs[LongKey.LAST_ARTICLES_UPDATE] < (System.currentTimeMillis() - 24 * 60 * 60 * 1000)
        FeedType.NEWS -> prefs[LongKey.LAST_NEWS_UPDATE] < (System.currentTimeMillis() - 24 * 60 * 60 * 1000)
    }
    fun getErrors(type: FeedType): LiveData<Throwable> { return loaders.getValue(type).errors }
    fun getLoading(type: FeedType): LiveData<Boolean> { return loaders.getValue(type).loadingState }

    /**
     * Defaults to a forced pull, so callers that omit the flag reload the profile as well.
     */
    fun refresh(type: FeedType, force: Boolean = true) {
        loaders[type]?.pull(force)
    }

    /**
     * Passes force as false, so the profile is not fetched again with force.
     */
    fun pullIfStale(type: FeedType) {
        if (isStale(type) && app.canSync()) refresh(type, false)
    }

    companion object
}
