/*
 * Drives the pricing flow: it fetches a form definition, runs a product search with that form's
 * parameters, and then picks one scenario from the returned quote. Queries run on Dispatchers.IO,
 * so every update is sent with postValue, and outcomes reach results as PricingResult values.
 * selectProduct finds something only after productSearch has posted a Quote.
 */
package com.ralmetia.pricing.controllers

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.quote.Quote
import com.ralmetia.quote.QuoteProductScenario
import com.ralmetia.ui.util.tryLaunch
import k4.a.a.c
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import unnamed.GetPricingFormQuery
import unnamed.ProductSearchQuery

class PricingViewModel(app: Application) : SNBaseViewModel(app) {
    init {
        GlobalApplication.appComponent.inject(this)
    }
    private val mutableForm = MutableLiveData<Form>()
    val form: LiveData<Form> = mutableForm

    private val mutableSearchResults = MutableLiveData<Quote>()
    val searchResults: LiveData<Quote> = mutableSearchResults

    private val mutableSelectedProduct = MutableLiveData<QuoteProductScenario>()
    val selectedProductLiveData: LiveData<QuoteProductScenario> = mutableSelectedProduct
    val selectedProduct
        get() = mutableSelectedProduct.value?.product

    /**
     * Backs both results and resultChannel. It receives Success after a parsed search and
     * OBUnknownError on each failure path.
     */
    private val _results = c<PricingResult>()
    val results: LiveData<PricingResult> = _results

    fun getPricingForm(
        orgGuid: String? = null, loanGuid: String? = null, loanAppGuid: String? = null
    ): Job =
        tryLaunch(
            Dispatchers.IO,
            {
                val queryModel = GetPricingFormQuery(
                    orgGuid = Input.optional(orgGuid),
                    loanGuid = Input.optional(loanGuid),
                    loanAppGuid = Input.optional(loanAppGuid)
                )
                val response = snServiceProvider.apolloService.query(queryModel).await()
                val form = response.data?.pricing?.form
                // The definition arrives untyped. A failed cast or a missing data path gives null,
                // which is reported as a request error rather than thrown.
                val definition = form?.definition as? String
                if (definition != null) {
                    mutableForm.postValue(definition.run { Form.getFormConverter().invoke(JSONObject(this)) })
                } else {
                    showRequestError()
                }
            },
            ::handlePricingError
        )

    fun productSearch(customForm: Form) =
        tryLaunch(
            Dispatchers.IO,
            {
                val queryModel = ProductSearchQuery(customForm.toMortechPricingParams())
                val response = snServiceProvider.apolloService.query(queryModel).await()

                val data = response.data?.pricing?.search
                val search = data as? String
                if (search != null) {
                    mutableSearchResults.postValue(search.run { Quote.getParser().invoke(JSONObject(this)) })
                    _results.postValue(PricingResult.Success)
                } else {
                    showRequestError()
                }

                response.errors?.firstOrNull()?.let {
                    showSearchMessage(it.message)
                }
            },
            ::handlePricingError
        )
    private fun showRequestError() {
        showErrorMessage(R.string.error_completing_request)
    }

    fun selectProduct(productSponsor: Int, scenarioIndex: Int) {
        // The lookup runs against the last posted Quote. If no search has run yet, or the indexes
        // match nothing, it gives null and a request error.
        val scenario = mutableSearchResults.value?.getScenarioForProduct(productSponsor, scenarioIndex)
        if (scenario != null) {
            // postValue defers the update to the main thread, so reading selectedProduct right
            // after this call can still return the earlier product.
            mutableSelectedProduct.postValue(scenario)
        } else {
            showRequestError()
        }
    }

    /**
     * The Throwable is ignored, so any failure passed here ends in the same generic error as a
     * null response.
     */
    private fun handlePricingError(error: Throwable) {
        showRequestError()
    }
    private fun showSearchMessage(message: String?) {}
    private fun showErrorMessage(@StringRes message: Int) {
        // Each error reaches observers as OBUnknownError. Its label is the generic err string and
        // its error is the given resource text.
        _results.postValue(PricingResult.OBUnknownError(app.getString(R.string.err), app.getString(message)))
    }

    // The names OBActivity calls these by

    val selectedProductDetails get() = selectedProduct

    val resultChannel: LiveData<PricingResult> get() = results

    /**
     * Only the loan guid is forwarded; Input.optional leaves the null org and loan-app guids out
     * of the query variables.
     */
    fun fetchSearchForm(guid: String?): Job = getPricingForm(loanGuid = guid)

    fun searchProducts(customForm: Form) = productSearch(customForm)
}
