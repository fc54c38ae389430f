/*
 * Drives a loan's pricing flow: product search, quote and scenario choice, rate locking and
 * compliance questions. Launched work delivers its results only through LiveData, with a field
 * each for forms, the parsed quote and the chosen scenario. Its outcomes and failures go to the
 * one events stream as PricingResult values, while fetchProductQuote and getQuoteSingle return rx
 * Singles instead. The quote set by productSearch or submitQuoteForm feeds pickQuote,
 * selectScenario and getQuoteSingle, and the scenario that selectScenario posts is what lockRate
 * sends, so a lock does nothing until a scenario is chosen.
 */
package com.ralmetia.pricing.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.pricing.utils.OBUtils
import com.ralmetia.quote.FeeList
import com.ralmetia.quote.IneligibleSearch
import com.ralmetia.quote.Product2
import com.ralmetia.quote.Quote
import com.ralmetia.quote.QuoteProductScenario
import com.ralmetia.ui.util.ResourceStrings
import com.ralmetia.ui.util.isFalsy
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.nullIfBlank
import com.ralmetia.ui.util.tryLaunch
import app.loan.fragment.ObActionableError
import io.reactivex.Single
import javax.inject.Inject
import k4.a.a.c
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.json.JSONObject
import app.filter.ApiErrorCode
import app.filter.LockStatus
import unnamed.GetComplianceQuestionsQuery
import unnamed.ObLockRateMutation
import unnamed.ObProductSearchMutation
import unnamed.SubmitComplianceQuestionsMutation

class OBViewModel(app: Application) : SNBaseViewModel(app) {
	/**
	 * obUtils is lateinit, so it must be injected here before any method that uses it runs;
	 * reading it earlier throws UninitializedPropertyAccessException.
	 */
	init {
		// Dagger injection
		GlobalApplication.appComponent.inject(this)
	}

	////////////////////////////////////////////////////////////////////////
	// Dependencies
	@Inject
	lateinit var obUtils: OBUtils

	////////////////////////////////////////////////////////////////////////
	// backing field properties
	private val formData = MutableLiveData<Form>()
	/**
	 * Each mutable field is paired with a read-only LiveData view, so only this class can change
	 * the data that observers see.
	 */
	private val form: LiveData<Form> = this.formData

	private val productSearchFormData = MutableLiveData<Form>()
	private val productSearchForm: LiveData<Form> = this.productSearchFormData

	private val complianceFormData = MutableLiveData<Form>()
	private val complianceForm: LiveData<Form> = this.complianceFormData

	private val quoteData = MutableLiveData<Quote>()
	private val quote: LiveData<Quote> = this.quoteData

	private val scenarioData = MutableLiveData<QuoteProductScenario>()
	private val scenario: LiveData<QuoteProductScenario> = this.scenarioData

	private var events = c<PricingResult>()
	private var eventsLiveData: LiveData<PricingResult> = this.events

	////////////////////////////////////////////////////////////////////////
	// Private methods
	private fun handleOBResponse(obError: ObActionableError) {
		// Only three error codes get their own event type; any other code becomes an
		// OBUnknownError, keeping the server's label and text.
		when (obError.code) {
			ApiErrorCode.INVALID_PRODUCT_ERROR -> {
				this.events.postValue(PricingResult.InvalidProductRateLockError(obError.label, obError.error))
				return
			}
			ApiErrorCode.EXPIRED_SEARCH_ERROR -> {
				this.events.postValue(PricingResult.ExpiredSearchRateLockError(obError.label, obError.error))
				return
			}
			ApiErrorCode.COMPLIANCE_QUESTION_ANSWER_ERROR -> {
				events.postValue(PricingResult.ComplianceError(obError.label, obError.error))
				return
			}
			else -> this.postError(obError.label, obError.error)
		}
	}

	private fun postError(label: String? = null, detail: String? = null) {
		// Null parts fall back to the generic string resources, so a call such as postError(null,
		// null) still shows a full title and message.
		val errorTitle = label ?: ResourceStrings.getString(this, R.string.err)
		val errorDetail = detail ?: ResourceStrings.getString(this, R.string.error_completing_request)

		this.events.postValue(PricingResult.OBUnknownError(errorTitle, errorDetail))

	}

	private fun postGenericOBError(throwable: Throwable) {
		this.postError(null, throwable.message)
	}

 	////////////////////////////////////////////////////////////////////////
	// Public methods

	fun pickQuote(query: String) {
		// Posts whatever filter returns for the current quote; if no quote has arrived yet, this
		// posts null.
		this.quoteData.postValue(this.quoteData.value?.filter(query))
	}

	fun getComplianceQuestions(businessChannel: Int?): Job = this.tryLaunch(Dispatchers.IO, {
		// businessChannel goes through Input.optional, so a null channel is sent as an explicit
		// null rather than being left out.
		val resp = snServiceProvider.apolloService.query(GetComplianceQuestionsQuery(Input.optional(businessChannel))).await()

		// A non-blank answer posts Idle and then the parsed form, and a blank or missing one posts
		// Loading. Malformed JSON makes JSONObject throw, and that failure reaches the catch
		// block.
		resp.data?.obComplianceQuestions.nullIfBlank()?.let {
			events.postValue(PricingResult.Idle)
			complianceFormData.postValue(Form.formParser(JSONObject(it)))
		} ?: events.postValue(PricingResult.Loading)

	}, catchBlock= this::postGenericOBError)

	fun getComplianceFormLiveData(): LiveData<Form> = this.complianceForm

	fun getScenarioProduct(): Product2? {
		// This reads the current value, and postValue delivers later, so it can still be null just
		// after selectScenario returns.
		return scenario.value?.product
	}

	fun getProductSearchFormLiveData(): LiveData<Form> = this.productSearchForm

	fun fetchProductQuote(quote: Quote, productId: String): Single<FeeList> = this.obUtils.getFeeDetails2(quote, productId)

	fun getFormLiveData(): LiveData<Form> = this.form

	fun getQuoteSingle(): Single<IneligibleSearch> {
		// With no quote loaded, the Single fails at once with an OBError carrying the generic
		// request-failed message.
		return this.quoteData.value?.let { this.obUtils.getIneligibleProducts2(it) }
		?: Single.error<IneligibleSearch>(OBUtils.OBError(ResourceStrings.getString(this, R.string.error_completing_request)))
	}

	fun selectScenario(productId: Int, scenarioId: Int) {
		// Both a missing quote and a product/scenario pair with no match end in the generic error.
		val selectedScenario = this.quoteData.value?.getScenarioForProduct(productId, scenarioId)

		selectedScenario?.let {
			this.scenarioData.postValue(it)
		} ?: this.postError(null, null)
	}

	fun getQuoteLiveData(): LiveData<Quote> = this.quote

	fun getScenarioLiveData(): LiveData<QuoteProductScenario> = this.scenario

	fun getSearchForm(forceNew: Boolean, loanID: LoanIdentifier?): Job = this.tryLaunch(Dispatchers.Main, {
		// setValue requires the main thread, which is why this launches on Dispatchers.Main.
		// The catch block posts the error when await rethrows the failure.
		formData.setValue(obUtils.getSearchForm(forceNew, loanID).await())
	}, catchBlock= this::postGenericOBError)

	fun getEventsLiveData(): LiveData<PricingResult> = this.eventsLiveData

	fun lockRate(loanGuid: String) {
		// Without a selected scenario nothing is launched and no event is posted.
		this.scenarioData.value?.let {
			this.tryLaunch(Dispatchers.IO, {
				// Rate, price and lock period are parsed from unformatted strings, so text that is
				// not numeric throws inside the launched block.
				val resp = snServiceProvider.apolloLongService.mutate(ObLockRateMutation(
					loan_guid = loanGuid,
					search_id = it.quote.searchId,
					product_id = it.scenario.productId,
					rate = it.scenario.getUnformattedValue("rate").toDouble(),
					price = it.scenario.getUnformattedValue("price").toDouble(),
					lock_period = it.scenario.getUnformattedValue("lock_period").toInt(),
					pull_loan = Input.optional(false))).await()

				resp.data?.obLockRate.let {
					if (it != null) {
						if (it.isSuccess) {
							// LOCKED needs a lock period to report success, PENDING posts
							// Cancelled, a null status posts nothing, and any other status is an
							// error.
							when (it.status) {
								LockStatus.LOCKED -> it.lockPeriod?.let{
									events.postValue(PricingResult.RateLockSuccess(it.toInt()))
								} ?: postError(null, "No lock period received.")
								LockStatus.PENDING -> events.postValue(PricingResult.Cancelled)
								null -> {}
								else -> postError(null, "No lock status received.")
							}
						} else it.error?.fragments?.obError?.let(::handleOBResponse)
					}
				}

				// GraphQL errors are checked even after a data result was handled, so one response
				// can post two events; only the first error's message is shown.
				resp.errors?.firstOrNull()?.let { postError(null, it.message) }

			}, catchBlock = this::postGenericOBError)
		}
	}

	fun productSearch(loanGuid: String, pullLoan: Boolean = true, updateValues: String? = null, businessChannel:Int? = null): Job =
		this.tryLaunch(Dispatchers.IO, {
			val resp = snServiceProvider.apolloLongService
				.mutate(ObProductSearchMutation(loanGuid = loanGuid, pullLoan = Input.optional(pullLoan), updateValues = Input.optional(updateValues), businessChannel = Input.fromNullable(businessChannel))).await()

			resp.data?.obProductSearch?.let { quoteResponse ->
				if (quoteResponse.isSuccess) {
					quoteResponse.searchResults?.let {
						quoteData.postValue(Quote.parser(JSONObject(it)))
						events.postValue(PricingResult.Success)
					}
				} else {
					quoteResponse.customForm?.let {
						productSearchFormData.postValue(Form.formParser(JSONObject(it)))
						// missingLosFields == true turns a null flag into false.
						events.postValue(PricingResult.RequiresMoreInfo(quoteResponse.missingLosFields == true))
					}
					// A failed search can post both RequiresMoreInfo and an error event when it
					// carries a form and an error.
					quoteResponse.error?.fragments?.obError?.let(::handleOBResponse)
				}
			}

			resp.errors?.firstOrNull()?.let { postError(null, it.message) }

		}, catchBlock = this::postGenericOBError)

	fun submitComplianceQuestions(answers: String, loanGuid: String, businessChannel: Int?): Job =
		this.tryLaunch(Dispatchers.IO, {
			val resp = snServiceProvider.apolloService
				.mutate(SubmitComplianceQuestionsMutation(answers = answers, loanGuid = loanGuid, businessChannel = Input.optional(businessChannel))).await()

			val success = resp.data?.data?.success
			// success is checked twice, on purpose: a non-empty value posts Empty, which OBActivity
			// takes as submitted, and a falsy value posts a ComplianceError. A falsy value without
			// error details still posts ComplianceError with null label and detail.
			if (success.isNonEmpty()) events.postValue(PricingResult.Empty)

			if (success.isFalsy()) {
				resp.data?.data?.error?.fragments?.obError?.let {
					events.postValue(PricingResult.ComplianceError(it.label, it.error))
				} ?: events.postValue(PricingResult.ComplianceError(null, null))
			}

		}, catchBlock = this::postGenericOBError)

	fun submitQuoteForm(form: Form): Job {
		// LiveData.setValue must run on the main thread, so callers have to call this on the main
		// thread too.
		this.formData.setValue(form)

		return this.tryLaunch(Dispatchers.Main, {
			// The quote is set directly before Success is posted, so observers already have the
			// new quote when Success arrives.
			quoteData.setValue(obUtils.getQuote(form).await())

			events.postValue(PricingResult.Success)

		}, catchBlock= this::postGenericOBError)
	}

	////////////////////////////////////////////////////////////////////////
	// The names OBActivity calls these by

	val formLiveData: LiveData<Form>
		/**
		 * Without a distinct JvmName this getter would compile to getFormLiveData(), clashing on
		 * the JVM with the function of that name; the same holds for the getters below.
		 */
		@JvmName("formLiveDataValue") get() = getFormLiveData()

	val complianceFormLiveData: LiveData<Form>
		@JvmName("complianceFormLiveDataValue") get() = getComplianceFormLiveData()

	val productSearchFormLiveData: LiveData<Form>
		@JvmName("productSearchFormLiveDataValue") get() = getProductSearchFormLiveData()

	val quoteLiveData: LiveData<Quote>
		@JvmName("quoteLiveDataValue") get() = getQuoteLiveData()

	val scenarioLiveData: LiveData<QuoteProductScenario>
		@JvmName("scenarioLiveDataValue") get() = getScenarioLiveData()

	val scenarioProduct: Product2?
		@JvmName("scenarioProductValue") get() = getScenarioProduct()

	val quoteSingle: Single<IneligibleSearch>
		@JvmName("quoteSingleValue") get() = getQuoteSingle()

	/** Prices the loan with the values of a submitted form; useExisting is whether the loan is pulled from the LOS again. */
	fun fetchPricing(guid: String, useExisting: Boolean, outputJSON: String?, channel: Int?): Job =
		productSearch(guid, useExisting, outputJSON, channel)

	/**
	 * Delegates unchanged to getSearchForm.
	 */
	fun fetchSearchForm(forceNew: Boolean, loanID: LoanIdentifier?): Job = getSearchForm(forceNew, loanID)

	/** Starts rate locking for a loan: its products are searched with the loan's own data. */
	fun startRateLock(guid: String, channel: Int?): Job = productSearch(guid, businessChannel = channel)

	/** Locks the selected scenario for the loan; the result arrives as an event. */
	fun checkPendingLock(guid: String) = lockRate(guid)

	/**
	 * Progress shown while a search or lock runs, which the server does not report: it rises
	 * quickly at first and slows down as it nears 95, every 100 ms, until the view model is cleared.
	 */
	fun doFakeProgress(): LiveData<Float> {
		val progress = MutableLiveData(0f)
		launch(Dispatchers.Main) {
			var value = 0f
			while (isActive && value < 95f) {
				delay(100)
				// The gap to 95 shrinks by 4% per tick: 0 becomes 3.8, then 7.448; after 100
				// ticks, about 10 s, the gap is 95 × 0.96^100 ≈ 1.6, so the value is about 93.4.
				value += (95f - value) * 0.04f
				progress.value = value
			}
		}
		return progress
	}
}
