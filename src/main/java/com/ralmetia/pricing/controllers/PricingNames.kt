package com.ralmetia.pricing.controllers

import com.ralmetia.api.ApiServices
import com.ralmetia.customform.Form
import com.ralmetia.ui.util.tryLaunch
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject

/** The quote list adapter is QuoteItemsAdapter; OBQuoteFragment names it QuoteAdapter. */
typealias QuoteAdapter = QuoteItemsAdapter

/** The quote field spinner adapter is FieldSpinnerAdapter; OBQuoteFragment names it FieldAdapter. */
typealias FieldAdapter = FieldSpinnerAdapter

/** tryLaunch with its error handler under the name the pricing view models pass it by. */
fun CoroutineScope.tryLaunch(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    catchBlock: (Exception) -> Unit
): Job = tryLaunch(context, block, onError = catchBlock)

/** The Apollo client for the long-running pricing calls (product search, rate lock). */
val ApiServices.apolloLongService get() = apolloService

/** The parser of a form definition, as the Mortech pricing view model calls it. */
fun Form.Companion.getFormConverter(): (JSONObject) -> Form = formParser

/** The Mortech product search parameters read from the search form. */
fun Form.toMortechPricingParams() = with(Form) { toMortechSearchParams() }

/** DrawableUtils is an object; FieldSpinnerAdapter reaches it through instance. */
val com.ralmetia.loans.client.store.DrawableUtils.instance get() = com.ralmetia.loans.client.store.DrawableUtils
