package com.ralmetia.pricing.utils

import android.util.LruCache
import com.ralmetia.api.ApiServices
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.quote.FeeList
import com.ralmetia.quote.IneligibleSearch
import com.ralmetia.quote.Quote
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Methods for contacting the SN Service and cooking the data it returns
 */
class OBUtils(private val snServiceProvider: ApiServices) {

    lateinit var dataStore: AppPreferences
    /**
     * Run a pricing form against the pricing engine and cache the returned quote.
     *
     * @return Single that will inform its subscribers when the pricing results are available.
     */
    fun getPricingQuote(form: Form): Single<Quote> =
            snServiceProvider.snService.getPricingQuote(form)
                    .flatMap { quote -> validateQuote(quote) }
                    .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())

    fun getFeeDetails(q: Quote, productId: String): Single<FeeList> =
            snServiceProvider.snService.getFeeDetails(q.searchId, productId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    fun getIneligibleProducts(q: Quote): Single<IneligibleSearch> =
            snServiceProvider.snService.getIneligibleProducts(q.searchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    fun newPricingForm(skipCache: Boolean, id: LoanIdentifier?): Single<Form> {
        // With skipCache the cache lookup is skipped entirely; otherwise a null id or null guid
        // becomes "", which the cache maps to its "DEFAULT" key.
        val guid = if (skipCache) null else id?.guid ?: ""
        // A cached form is returned as is, without checkServerError or any thread switching; only
        // the network path is checked and scheduled.
        return guid?.let { getCachedForm(it) }?.let { formFromCache ->
            Single.just(formFromCache)
        } ?: snServiceProvider.snService.newPricingForm(id?.guid ?: "")
                .flatMap { form -> checkServerError(form) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * Check for an error from the server
     *
     * @return Single that will notify its subscribers when a non-conforming form is detected.
     */
    private fun checkServerError(form: Form): Single<Form> =
        if (form.error.isNotBlank())
            Single.error(RuntimeException("Server Error: ${form.error}"))
        else
            Single.just(form)

    /**
     * Check the quote for "other errors" (message comes with a quote object but it is not actually
     * quote data).
     *
     * @return Single that will notify its subscribers when a response with an error message
     * is detected.
     */
    private fun validateQuote(quote: Quote): Single<Quote> =
            if (quote.hasProducts() || quote.searchId.isNotBlank()) {
                cacheQuote(quote)
                Single.just(quote)
            } else {
                // Neither products nor a search id means the response only carries a message, so
                // it is surfaced as an OBError.
                Single.error(OBError(quote.errorMessage))
            }

    private fun cacheQuote(quote: Quote) {
        QuoteCache.setLastQuote(quote)
    }

    private fun getCachedForm(id: String): Form? =
            QuoteCache.getForm(id)

    fun clearCache() = QuoteCache.clearCache()

    // The names the pricing view model calls these by

    fun getQuote(form: Form): Single<Quote> = getPricingQuote(form)

    fun getFeeDetails2(q: Quote, productId: String): Single<FeeList> = getFeeDetails(q, productId)

    fun getIneligibleProducts2(q: Quote): Single<IneligibleSearch> = getIneligibleProducts(q)

    fun getSearchForm(forceNew: Boolean, id: LoanIdentifier?): Single<Form> = newPricingForm(forceNew, id)

    /**
     * A short-term cache for pricing configuration options.
     */
    private class QuoteCache(sz: Int) {
        private val cache = QuoteLruCache(sz)
        private var lastQuote = Quote()
        // accessors for the shared cache instance
        companion object {
            fun getCache(): QuoteCache =
                    SharedCacheHolder.getSharedCache()

            // Evicts the stored forms only; the last quote is kept.
            fun clearCache() = getCache().cache.evictAll()

            fun getForm(id: String?): Form? {
                // Null and empty ids share one slot, so forms for unidentified loans overwrite
                // each other.
                val useId = if (id.isNullOrEmpty()) "DEFAULT" else id
                return getCache().cache.get(useId)
            }
            fun setLastQuote(quote: Quote) {
                getCache().lastQuote = quote
            }
        }

        private class QuoteLruCache(maxSize: Int) : LruCache<String, Form>(maxSize) {
            /**
             * Every form costs 1, so the max size counts entries: the shared cache holds at most
             * five forms.
             */
            override fun sizeOf(key: String, value: Form): Int = 1
        }
        private object SharedCacheHolder {
            /**
             * One instance shared by every OBUtils, so clearing or reading through any of them
             * affects all.
             */
            private val sharedCache = QuoteCache(5)

            fun getSharedCache(): QuoteCache =
                    sharedCache
        }
    }

    class OBError(msg: String) : RuntimeException(msg)
}
