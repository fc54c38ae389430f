/*
 * Hosts a loan application web page in a WebView, loading its URL with a token header and exit and
 * submit callback parameters, and turns navigation to those callback URLs into closing the screen
 * or fetching the loan app's new status. onCreate chooses the URL source from the
 * "for_multi_loan_app" extra, configures the WebView and observes the view model's loading and
 * progress LiveData to drive the progress bars. Each page start records the page's guid query
 * parameter in guidLiveData, and its observer updates the Borrower Context through a GraphQL query
 * when the user has the "loan_context" permission. On submit, fresh loan app data is zipped with a
 * status refresh, and the activity starts the resolver's activity with a BEGIN or FINISH layout
 * before finishing itself.
 */
package com.ralmetia.loans.client.activities

import unnamed.BorrowerContextCheckQuery
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.borrower.data.BorrowerContextRepository
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.common.di.AppComponent
import com.ralmetia.common.mappers.toAccount
import com.ralmetia.api.ApiServices as SNServiceProvider
import com.ralmetia.common.utils.getOfflineMessage
import com.ralmetia.common.utils.isOnline
import com.ralmetia.ui.util.lazyOp as lazyFast
import com.ralmetia.ui.util.openUrl
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.showNotConnectedDialog
import com.ralmetia.ui.util.updateValue
import com.ralmetia.common.web.JavascriptBridge
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference as PreferenceKey
import com.ralmetia.core.views.SNColorWhiteProgressBar
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.LoanStatusFragment
import com.ralmetia.loans.client.model.AbstractLoanID as AbstractLoanId
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanStatusViewModel
import com.ralmetia.loans.client.store.LandingRouteResolver as MyLoanActivityResolver
import com.ralmetia.loans.client.repository.LoanAppsRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Maybes
import javax.inject.Inject
import kotlinx.coroutines.launch
import livedata.ktx.core.mutableLiveData
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class EmbeddedLoanAppActivity : BaseActivity(), Reloadable {

    @Inject lateinit var loanAppsRepo: LoanAppsRepository
    @Inject lateinit var myLoanActivityResolver: MyLoanActivityResolver
    @Inject lateinit var sessionStorage: SessionStorage
    @Inject lateinit var prefs: AppPreferences
    @Inject lateinit var snServiceProvider: SNServiceProvider

    /**
     * Assigned in onCreate from openCustomTabService(), so openOAuthTab must not run before
     * onCreate or this lateinit read throws; its emitted Boolean is passed as openUrl's third
     * argument.
     */
    private lateinit var customTabService: Single<Boolean>

    // Holds onto the most recent guid fetched
    private val guidLiveData = mutableLiveData<String>()

    /**
     * Read once from the "abstract_loan_id" extra and null when the extra is absent; it keys both
     * getLoanApp and updateStatus.
     */
    private val requestedID: AbstractLoanId? by lazyFast {
        intent.getParcelableExtra<AbstractLoanId>("abstract_loan_id")
    }
    private val viewModel by viewModels<LoanStatusViewModel>()
    /**
     * Defaults to the user's showsLoanAppDetails() when the extra is missing. When true, the title
     * is shown and the exit button, white progress bar, ProgressBridge and hideToolbar parameter
     * are all skipped.
     */
    private val isLoanAppDetails: Boolean by lazy {
        intent.getBooleanExtra("IS_LOAN_APP_DETAILS", userPermissions.showsLoanAppDetails())
    }

    /**
     * Despite the name, this yields the embedded URL string, which loadLoanApp then loads.
     */
    private val toGuid: (LoanApp) -> String = { it.getEmbeddedUrl() }

    /**
     * Runs for each new guid that guidLiveData delivers while the activity is at least started.
     */
    private val onGuidChanged = { guid: String ->
        updateBorrowerContext(guid)
    }

    /**
     * A null value counts as not loading. The container and the white bar move opposite ways: true
     * shows the container and hides the bar, while false or null hides the container and shows the
     * bar (only outside details mode).
     */
    private val onLoadingChanged = { loading: Boolean? ->
        val loadingContainer = findViewById<LinearLayout>(ViewIds.loading_container)
        loadingContainer.visibility = if (loading == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (!isLoanAppDetails) {
            val whiteProgressBar: SNColorWhiteProgressBar =
                findViewById(ViewIds.colorProgressWhiteParallelogramBar)
            whiteProgressBar.visibility = if (loading == true) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun initComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * A null progress value is drawn as 0.
     */
    private val onProgressValueChanged = { progress: Int? ->
        val fancyProgressBar: SNProgressBar = findViewById(ViewIds.colorProgressParallelogramBar)
        fancyProgressBar.progress = progress ?: 0
    }

    /**
     * The guid comes from the fetched loan app, falling back to the last guid seen in the WebView.
     * With 2 of 5 phases complete the resolver's activity opens in BEGIN layout with the id and
     * clamped phase number; with 5 of 5 it opens in FINISH layout with the feedback banner. Either
     * way this activity finishes, so back does not return here.
     */
    private val onLoanAppFetched = { loanApp: LoanApp ->
        viewModel.hideLoading()
        val guid = loanApp.getLoanId()?.guid ?: guidLiveData.value.orEmpty()
        updateBorrowerContext(guid)
        when {
            loanApp.getPhasesComplete() < loanApp.getTotalPhases() -> {
                // Let the loan activity resolver determine what this loan app should look like.
                startActivity(Intent(this, myLoanActivityResolver.getActivityClass()).apply {
                    putExtra("LAYOUT_TYPE", LoanStatusFragment.StatusType.BEGIN)
                    putExtra("abstract_loan_id", loanApp.getAbstractLoanId())
                    putExtra("phase_number", loanApp.getClampedPhases())
                })
            }
            else -> {
                // Let the loan activity resolver determine which finish view to present.
                startActivity(Intent(this, myLoanActivityResolver.getActivityClass()).apply {
                    putExtra("LAYOUT_TYPE", LoanStatusFragment.StatusType.FINISH)
                    putExtra("show_feedback_banner", true)
                })
            }
        }
        finish()
    }

    /**
     * Closes the activity without starting the resolver's activity.
     */
    private val onFetchError = { throwable: Throwable ->
        viewModel.hideLoading()
        finish()
    }

    /**
     * Updates the Borrower Context for the current contact, using the specified loan app guid.
     * @param guid the loan app guid to update in the Borrower Context
     */
    fun updateBorrowerContext(guid: String) {
        // Both checks must pass; otherwise no query is sent and the stored Borrower Context is
        // left as is.
        if (userPermissions.hasPermissions() && userPermissions.hasPermission("loan_context")) {
            val accountRepository = BorrowerContextRepository.getInstance(application)
            // lifecycleScope cancels the query if the activity is destroyed before it returns.
            lifecycleScope.launch {
                val result = try {
                    snServiceProvider.apolloService
                        .query(
                            BorrowerContextCheckQuery(
                                appUserGuid = userPermissions.currentContact().guid.toInput(),
                                loanAppGuid = guid.toInput())
                        ).await()
                } catch (e: ApolloException) {
                    // Only ApolloException is swallowed here; any other exception thrown by the
                    // query is not caught.
                    return@launch
                }

                // A failed query, or a result that maps to no account, leaves the stored Borrower
                // Context unchanged.
                toAccount(result)?.let {
                    accountRepository.updateBorrowerContext(it)
                }
            }
        }
    }

    /**
     * The subscription is registered with addDisposable; errors are only printed, so a failure
     * opens nothing.
     */
    fun openOAuthTab(urlString: String) {
        addDisposable(
            customTabService.subscribe({ res -> openUrl(urlString, null, res) },
                {error -> error.printStackTrace()}))
    }

    /**
     * Ignores forceReload and closes with RESULT_OK so the caller can react.
     */
    override fun reload(forceReload: Boolean) {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Back steps through the WebView's own history first and leaves the activity only when there
     * is none.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(ViewIds.loan_app_web).canGoBack()) {
            findViewById<WebView>(ViewIds.loan_app_web).goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.embedded_loan_app_activity)

        // Indicate that we should refresh documents after the embedded loan app is presented
        prefs.putBoolean(PreferenceKey.FORCE_DOCUMENT_REFRESH, true)

        // Must be set before any page can route an OAuth URL to openOAuthTab.
        customTabService = openCustomTabService()

        navigator
            .setTitle(when (isLoanAppDetails) {
                true -> getString(R.string.loan_app_details_title)
                else -> ""
            })
            .bind()

        if (!isLoanAppDetails) {
            // mutate() lets the white tint apply to this drawable alone rather than to other users
            // of the same resource.
            findViewById<ImageButton>(ViewIds.loan_app_toolbar_exit_button).apply {
                setImageDrawable(ContextCompat.getDrawable(this@EmbeddedLoanAppActivity, R.drawable.sn_icon_exit)?.apply {
                    mutate()
                    setTint(ContextCompat.getColor(this@EmbeddedLoanAppActivity, R.color.sn_color_white))
                })
            }
        }
        if (!isOnline()) {
            Toast.makeText(this, getOfflineMessage(), Toast.LENGTH_SHORT).show()
            finish()
        }
        // Registered before the WebView is configured and loaded, so guids recorded in
        // onPageStarted reach updateBorrowerContext.
        guidLiveData.observe(this, onGuidChanged)
        findViewById<WebView>(ViewIds.loan_app_web).apply {

            settings.apply {
                // JavaScript is needed both by the page and by the ProgressBridge interface added
                // in loadLoanApp.
                javaScriptEnabled = true
                setGeolocationEnabled(true)
                javaScriptCanOpenWindowsAutomatically = true
                allowContentAccess = true
                domStorageEnabled = true
                displayZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
            }

            webViewClient = object : WebViewClient() {

                // Newer platform versions call this request-based overload and older ones the
                // string overload below; both defer to handleUrl.
                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url: String = request.url.toString()
                    return handleUrl(url)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return handleUrl(url)
                }

                private fun handleUrl(url: String): Boolean {
                    return when {
                        url == "ralmetia://loan_app_exit" -> {
                            finish()
                            true
                        }
                        url == "ralmetia://loan_app_submit" -> {
                            fetchAndNavigate()
                            true
                        }
                        url.contains("https://connect.finicity.com") && url.contains("/oauth/") -> {
                            openOAuthTab(url)
                            true
                        }
                        else -> false
                    }
                }

                // Only timeout, connect and host-lookup failures show the not-connected dialog,
                // whose action calls onBackPressed, and hide the WebView; other errors are
                // ignored.
                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP) {
                        showNotConnectedDialog { onBackPressed() }
                        view?.setInvisible()
                    }
                }

                // Each page start shows loading, and onPageFinished hides it, so redirects toggle
                // the indicator repeatedly.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Track the guid of the loan app being loaded
                    if (userPermissions.hasPermissions() && userPermissions.hasPermission("loan_context")) {
                        // Reads the WebView's current URL rather than the url argument. A page
                        // without a guid parameter stores nothing.
                        val url = Uri.parse(view?.url)
                        url.getQueryParameter("guid")?.let { guidLiveData.updateValue(it) }
                    }
                    viewModel.showLoading()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    viewModel.hideLoading()
                }
            }
            webChromeClient = object : WebChromeClient() {
                // The 0 to 100 value goes to the view model and comes back to
                // onProgressValueChanged on the colour progress bar.
                override fun onProgressChanged(view: WebView, progress: Int) {
                    viewModel.updateProgress(progress)
                }
            }
        }
        // Third-party cookies are accepted only for this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(ViewIds.loan_app_web), true)

        // Both observers follow the activity lifecycle, so views are updated only while it is
        // active.
        viewModel.loading().observe(this, onLoadingChanged)
        viewModel.progress().observe(this, onProgressValueChanged)

        // Both branches take a Maybe: a value loads the URL, an error goes to handleError and
        // completion without a value goes to handleEmptyResult. The multi-loan-app branch looks up
        // by current user id; the other uses requestedID with the flag false, which
        // fetchAndNavigate passes as true.
        if (intent.getBooleanExtra("for_multi_loan_app", false)) {

            addDisposable(loanAppsRepo
                .getLoanAppUrl(sessionStorage.currentUser().id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadLoanApp, { handleError(it) }) {
                    handleEmptyResult()
                })
        }
        else {
            addDisposable(loanAppsRepo
                .getLoanApp(requestedID, false)
                .map(toGuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadLoanApp, { handleError(it) }) {
                    handleEmptyResult()
                })
        }
    }

    private fun loadLoanApp(loanAppUrl: String) {
        if (!isLoanAppDetails) {
            // Added before loadUrl so the page being loaded can reach the bridge under the name
            // "webkit".
            findViewById<WebView>(ViewIds.loan_app_web).addJavascriptInterface(ProgressBridge(), "webkit")
        }
        // loadUrl sends these headers only with this first request, not with later navigations
        // inside the page.
        val httpHeaders = mapOf(
            "Authorization" to "Token token=${sessionStorage.getString("token")}")
        loanAppUrl.toHttpUrlOrNull()?.let { oldUrl ->
            val urlBuilder = oldUrl.newBuilder()
                .addEncodedQueryParameter("exitUrl", "ralmetia://loan_app_exit")
                .addEncodedQueryParameter("submitUrl", "ralmetia://loan_app_submit")
            if (!isLoanAppDetails) {
                urlBuilder.addEncodedQueryParameter("hideToolbar", "true")
            }
            findViewById<WebView>(ViewIds.loan_app_web).loadUrl(urlBuilder.build().toString(), httpHeaders)
        }
    }

    @SuppressLint("JavascriptInterface")
    inner class ProgressBridge : JavascriptBridge() {
        @JavascriptInterface
        fun postProgressPercentage(message: String) {
            runSafely {
                val whiteProgressBar: SNColorWhiteProgressBar =
                    findViewById(ViewIds.colorProgressWhiteParallelogramBar)
                Integer.parseInt(message)?.let { whiteProgressBar.progress = it }
            }
        }
    }

    /**
     * updateStatus completes without a value, so toSingleDefault(Unit) turns it into a one-item
     * Maybe that zip can pair with the fetched loan app; only the loan app is kept and passed on
     * to onLoanAppFetched.
     */
    private fun fetchAndNavigate() {
        viewModel.showLoading()
        val getNewStatus = loanAppsRepo.getLoanApp(requestedID, true)
        val refreshStatus = loanAppsRepo.updateStatus(requestedID).toSingleDefault(Unit).toMaybe()
        addDisposable(
            Maybes.zip(getNewStatus, refreshStatus) { newStatus, _ -> newStatus }
                .subscribe(onLoanAppFetched, onFetchError)
        )
    }

    companion object {
        /**
         * These values match the platform WebViewClient error codes of the same names that
         * onReceivedError compares against.
         */
        private const val ERROR_TIMEOUT = -8
        private const val ERROR_CONNECT = -6
        private const val ERROR_HOST_LOOKUP = -2
    }
}
