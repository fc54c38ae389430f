/*
 * Hosts a web calculator page inside the app. It loads the page from the environment's base URL
 * plus "/calculator", sends the session token and group id only on same-origin loads, and hands
 * any other navigation to the system. Page callbacks feed a progress value and a page-loading flag
 * into LiveData for observers. The page drives native behaviour through the "webkit" JavaScript
 * bridge: toolbar title and mode, the loading overlay, scroll locking, stats, email, PDFs, custom
 * links and loan screens. Most bridge actions act on the activity given through setActivity and do
 * nothing while it is null.
 */
package com.ralmetia.calc.views

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.common.bridge.BaseJsBridge
import com.ralmetia.common.converters.jsonObjectToMap
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.htmlToPlainText
import com.ralmetia.ui.util.isTrue
import com.ralmetia.ui.util.isTruthy
import com.ralmetia.ui.util.optStringList
import com.ralmetia.ui.util.readString
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.showNotConnectedDialog
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.activities.Short1003GatewayActivity
import com.ralmetia.loans.client.fragments.LoanStatusFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LandingRouteResolver

import javax.inject.Inject

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import org.json.JSONObject

class CalculatorWebView : WebView {

    /**
     * Used for code construction. Injection must run first, because envCache is read on the next
     * line and the other injected fields are read by the callbacks set up below.
     */
    constructor(context: Context) : super(context) {
        GlobalApplication.appComponent.inject(this)
        val url = envCache.baseUrl() + "/calculator"

        val webSettings = this.settings
        webSettings.javaScriptEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowContentAccess = true
        webSettings.domStorageEnabled = true
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showLoading2()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // load() sets firstLoad to true, so once the entry page finishes, its back history
                // is cleared. Page-driven navigations pass false, so their history is kept.
                if (isFirstLoad) {
                    clearHistory()
                    firstLoad = false
                }
                hideLoading2()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Only host lookup, connect and timeout errors count as offline. For them the
                // activity shows a not-connected dialog whose action goes back, and the web
                // content is hidden. Other errors leave the page as it is.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_TIMEOUT
                ) {
                    // During construction activity is still null, so an error on the very first
                    // load shows no dialog unless an activity has been attached by then.
                    activity?.let { currentActivity ->
                        currentActivity.showNotConnectedDialog {
                            currentActivity.onBackPressed()
                        }
                    }
                    view?.setInvisible()
                }
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Both overloads return loadUrlFromClient's result, which is always true. The
                // WebView therefore never follows a link itself: every link is reloaded here with
                // headers or opened outside the app.
                return loadUrlFromClient(request.url.toString())
            }


            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return loadUrlFromClient(url)
            }
        }

        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                updateProgress(newProgress)
                // At 100% the toolbar shows the page's own title, unless it matches the
                // calculator_title string regardless of case. In that case the toolbar title is
                // left unchanged.
                if (newProgress == 100) {
                    if (!view.title
							.equals(
								this@CalculatorWebView.context
									.getString(R.string.calculator_title),
								ignoreCase = true
							)
					) {
                        activity?.findViewById<TextView>(ViewIds.toolbarTitle)
                            ?.text = view.title
                    }
                }
            }
        }

        // JavaScript on the page reaches the JsBridge methods as window.webkit.<method>(payload).
        addJavascriptInterface(JsBridge(), "webkit")

        load(url)

        // Both LiveData fields are vals with no initializer, so every constructor must assign
        // them. Here they are assigned after load() has started.
        progress = MutableLiveData()
        inProgress = MutableLiveData()
    }

    /**
     * The two-argument constructor used when inflating from an XML layout. It sets up the WebView
     * exactly like the single-argument constructor, so any change to one must be made to the
     * other.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {

        GlobalApplication.appComponent.inject(this)
        val url = envCache.baseUrl() + "/calculator"

        val webSettings = this.settings
        webSettings.javaScriptEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowContentAccess = true
        webSettings.domStorageEnabled = true
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showLoading2()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (isFirstLoad) {
                    clearHistory()
                    firstLoad = false
                }
                hideLoading2()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_TIMEOUT
                ) {
                    activity?.let { currentActivity ->
                        currentActivity.showNotConnectedDialog {
                            currentActivity.onBackPressed()
                        }
                    }
                    view?.setInvisible()
                }
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return loadUrlFromClient(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return loadUrlFromClient(url)
            }


        }

        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                updateProgress(newProgress)
                if (newProgress == 100) {
                    if (!view
                            .title
                            .equals(
                                this@CalculatorWebView.context
                                    .getString(R.string.calculator_title),
                                ignoreCase = true
                            )
                    ) {
                        activity?.findViewById<TextView>(ViewIds.toolbarTitle)
                            ?.text = view.title
                    }
                }
            }
        }
        addJavascriptInterface(JsBridge(), "webkit")
        load(url)

        progress = MutableLiveData()
        inProgress = MutableLiveData()
    }

    @Inject
    lateinit var userPermissions: PermissionChecker

    @Inject
    lateinit var application: GlobalApplication

    @Inject
    lateinit var logUtils: StatsLogger

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var myLoanActivityResolver: LandingRouteResolver

    /**
     * The host screen. It stays null until setActivity is called, and while it is null most bridge
     * and navigation actions are skipped.
     */
    var activity: CalculatorWebActivity? = null

    /**
     * When false, computeScroll, scrollTo and overScrollBy stop moving the page, so the page can
     * handle drags itself.
     */
    private var shouldScroll = true
    /**
     * The last non-empty navigation payload. reapplyNavigation replays it.
     */
    var cachedPayload: String = ""
    /**
     * The last touch point in view pixels, recorded by the touch listener that JsBridge installs.
     * It starts at (0, 0) until the first touch.
     */
    var touchInput: Pair<Int, Int> = Pair(0, 0)

    private var firstLoad = true

    val isFirstLoad: Boolean
        get() = firstLoad

    private val progress: MutableLiveData<Int>
    private val inProgress: MutableLiveData<Boolean>

    /**
     * getProgressLiveData and loadProgress expose the same progress object.
     */
    fun getProgressLiveData(): LiveData<Int> = progress

    fun getInProgress(): LiveData<Boolean> = inProgress

    /** The page's load progress (0..100), as the calculator screen reads it. */
    val loadProgress: LiveData<Int> get() = progress

    /**
     * The var activity already produces a JVM method setActivity with this same signature.
     * Renaming this one to attachActivity avoids the clash.
     */
    @JvmName("attachActivity")
    fun setActivity(activity: CalculatorWebActivity?) {
        this.activity = activity
    }

    /** The stats logger the page's bridge posts its stats to. */
    fun statsLogger(): StatsLogger = logUtils

    /**
     * Public loads always count as a first load, so the page's history is cleared when it
     * finishes.
     */
    fun load(url: String) {
        loadWithHeaders(url, true)
    }

    override fun computeScroll() {
        if (shouldScroll) {
            super.computeScroll()
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        if (shouldScroll) {
            super.scrollTo(x, y)
        }
    }

    /**
     * Stops any running pull-to-refresh spinner, then loads. The firstLoad flag is stored before
     * loadUrl so that onPageFinished sees the value for this load.
     */
    private fun loadWithHeaders(url: String, firstLoad: Boolean) {
        activity
            ?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
            ?.isRefreshing = false
        // These headers carry the session token and group id. They are only passed for URLs on the
        // app's own origin, as decided by isAppOrigin.
        val header = mapOf(
			"Authorization" to "Token token=${sessionStorage.getString("token")}",
			"sn-group-id" to application.session().groupId()
		)
        // A URL that OkHttp cannot parse as http or https gives null, and then nothing is loaded
        // at all.
        val url2 = url.toHttpUrlOrNull()
        val url3 = url2?.run { toString() }

        this.firstLoad = firstLoad
        url3?.let {
			if (url2 != null && isAppOrigin(url2)) {
				loadUrl(it, header)
			} else {
				loadUrl(it)
			}
		}
    }

    /**
     * Same origin means the same scheme, the same host ignoring case, and the same effective port.
     * OkHttp fills in default ports, so an https URL with an explicit 443 matches an https base
     * without a port, while an http URL on the same host does not match. If the base URL cannot be
     * parsed, nothing counts as the app origin.
     */
    private fun isAppOrigin(target: HttpUrl): Boolean {
        val base = envCache.baseUrl().toHttpUrlOrNull() ?: return false
        return target.scheme == base.scheme &&
            target.host.equals(base.host, ignoreCase = true) &&
            target.port == base.port
    }

    /**
     * Repeats the last navigation payload, for example to restore the toolbar. It does nothing
     * while nothing has been cached.
     */
    fun reapplyNavigation() {
        setNavigation(cachedPayload)
    }

    fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad = firstLoad
    }

    /**
     * While scrolling is locked, overscroll is refused and the method returns false.
     */
    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {

        return if (shouldScroll)
            super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent
            )
        else
            false
    }

    /**
     * The pressed argument clears all exclusion rects when true. When false, the system is told
     * not to take back or edge gestures inside rect. Before Android Q nothing happens.
     */
    private fun setGestureExclusion(rect: Rect, pressed: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemGestureExclusionRects = if (pressed) {
                emptyList()
            } else {
                listOf(rect)
            }
        }
    }

    private fun hideLoading2() {
        LiveDataUtils.update(inProgress, false)
    }

    private fun showLoading2() {
        LiveDataUtils.update(inProgress, true)
    }

    private fun updateProgress(progress: Int) {
        LiveDataUtils.update(this.progress, progress)
    }

    /**
     * Non-http URLs such as mailto: or tel: parse to null and go outside the app along with
     * foreign origins. Same-origin links are reloaded with headers, as a non-first load.
     */
    private fun loadUrlFromClient(url: String): Boolean {
        val target = url.toHttpUrlOrNull()
        if (target == null || !isAppOrigin(target)) {
            openExternally(url)
            return true
        }
        loadWithHeaders(url, false)
        return true
    }

    private fun openExternally(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. A failure
        // to start, such as no app for the URL, is only printed.
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            (activity ?: context).startActivity(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    inner class JsBridge : BaseJsBridge() {
        /**
         * The bridge installs the view's touch listener. The listener returns false, so the
         * WebView still handles every touch and only its position is recorded.
         */
        init {
            this@CalculatorWebView.setOnTouchListener { _, event ->
                recordTouchInput(
					this@CalculatorWebView,
					event
				)
            }
        }

        private fun recordTouchInput(webView: CalculatorWebView, event: MotionEvent): Boolean {
            webView.touchInput = Pair(event.x.toInt(), event.y.toInt())
            return false
        }

        /**
         * Bridge methods are called by the page with string payloads on a thread that is not the
         * UI thread. For that reason, the methods they call post any view work through
         * runOnUiThread.
         */
        @JavascriptInterface
        fun setShouldScroll(scroll: String) {
            runSafely {
                this@CalculatorWebView.setShouldScroll(scroll.isTruthy())
            }
        }

        /**
         * The payload must be a JSON object. Its fields are logged as a "loan_quote" stat.
         */
        @JavascriptInterface
        fun postStat(payload: String) {
            runSafely {
                val data = JSONObject(payload).jsonObjectToMap()
                statsLogger().logStatWithMessage("loan_quote", data)
            }
        }

        @JavascriptInterface
        fun hideLoading(payload: String) {
            runSafely { activity?.setLoadingVisible(false) }
        }

        @JavascriptInterface
        fun showLoading(payload: String) {
            runSafely { activity?.setLoadingVisible(true) }
        }

        @JavascriptInterface
        fun sendEmail(payload: String) {
            runSafely {
                // The payload is a JSON object with subject, body and recipients. The HTML body is
                // sent as plain text.
                val email = EmailResponse.parser(JSONObject(payload))
                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The
                // recipients travel in EXTRA_EMAIL.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, (email.recipients).toTypedArray())
                intent.putExtra(Intent.EXTRA_SUBJECT, email.subject)
                intent.putExtra(Intent.EXTRA_TEXT, email.body.htmlToPlainText())
                try {
                    activity?.startActivity(
                        Intent.createChooser(
                            intent,
                            activity?.getString(R.string.contact_share_by_email_intent_chooser_title)
                        )
                    )
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    // If no activity could be started, a short toast says that no email client is
                    // installed.
                    Toast.makeText(
						activity,
						activity?.getString(R.string.no_email_clients_installed),
						Toast.LENGTH_SHORT
					)
                        .show()
                }
            }
        }

        @JavascriptInterface
        fun setNavigation(payload: String) {
            runSafely {
                this@CalculatorWebView.setNavigation(payload)
            }
        }

        @JavascriptInterface
        fun open1003(payload: String) {
            runSafely {
                // The multi_loan_apps_enabled permission decides the target. With it, the screen
                // comes from LandingRouteResolver. Without it, Short1003GatewayActivity opens in
                // its BEGIN layout and is told the request came from the web calculator.
                if (userPermissions.checkPermission("multi_loan_apps_enabled")) {
                    val myLoanIntent =
                        Intent(activity, myLoanActivityResolver.activityClass())
                    activity?.startActivity(myLoanIntent)
                } else {
                    val intent = Intent(activity, Short1003GatewayActivity::class.java)
                    intent.putExtra("LAYOUT_TYPE", LoanStatusFragment.StatusType.BEGIN)
                    intent.putExtra("FROM_WEB_CALC", true)
                    activity?.startActivity(intent)
                }
            }
        }

        @JavascriptInterface
        fun openCustomLink(payload: String) {
            runSafely {
                val link = CustomLink.parser(JSONObject(payload))
                // The activity opens the link's url, then switches the toolbar to its "showBack"
                // mode on the UI thread.
                activity?.run {
                    openUrl(link.url)
                    runOnUiThread {
                        setToolbarMode(
                            "showBack"
                        )
                    }
                }
            }
        }

        @JavascriptInterface
        fun showPDF(url: String) {
            runSafely {
                // A URL wrapped in double quotes has them removed, so the string "\"a.pdf\"" opens
                // a.pdf. A string with only a leading quote passes through unchanged.
                if (url.startsWith("\"")) {
                    activity?.openPdf(url.removeSurrounding("\""))
                } else {
                    activity?.openPdf(url)
                }
            }
        }
    }

    /**
     * The JSON payload of sendEmail. The parser reads subject and body, and optStringList reads
     * recipients.
     */
    data class EmailResponse(
        val subject: String,
        val body: String,
        val recipients: List<String>
    ) {
        companion object {
            val parser: (JSONObject) -> EmailResponse = {
                EmailResponse(
                    it.readString("subject"),
                    it.readString("body"),
                    it.optStringList("recipients")
                )
            }
        }
    }

    /**
     * The JSON payload of setNavigation: the toolbar title and a menuType string handed to
     * setToolbarMode.
     */
    data class NavigationSetting(
        val title: String,
        val menuType: String
    ) {
        companion object {
            val parser: (JSONObject) -> NavigationSetting = {
                NavigationSetting(
                    it.readString("title"),
                    it.readString("menuType")
                )
            }
        }
    }

    /**
     * The JSON payload of openCustomLink. Only url is used after parsing.
     */
    data class CustomLink(
        val name: String,
        val description: String,
        val url: String
    ) {
        companion object {
            val parser: (JSONObject) -> CustomLink = {
                CustomLink(
                    it.readString("name"),
                    it.readString("description"),
                    it.readString("url")
                )
            }
        }
    }

    /**
     * An empty payload is ignored, so it never replaces the cache. The payload is cached before it
     * is parsed.
     */
    fun setNavigation(payload: String) {
        if (payload.isEmpty()) return
        cachedPayload = payload
        val json = JSONObject(payload)

        val navigationSetting = NavigationSetting.parser(json)

        // Toolbar views must be changed on the UI thread, and this method is also reached from the
        // bridge thread.
        activity?.run {
            runOnUiThread {
                runNavigation(this, navigationSetting)
            }
        }
    }

    /**
     * Pull-to-refresh stays enabled only while scrolling is allowed and the page is at the very
     * top, read when the UI-thread task runs. If the page is scrolled down, enabling scroll still
     * leaves refresh off.
     */
    fun setShouldScroll(scroll: Boolean) {
        activity?.let { currentActivity ->
            currentActivity.runOnUiThread {
                currentActivity
                    .findViewById<SwipeRefreshLayout>(
					    ViewIds.swipe_container
				    )?.isEnabled = scroll && scrollY == 0
            }
        }

        shouldScroll = scroll
        // While page scrolling is off, keep system gestures away from the area around the last touch
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The rect is 200 by 100 pixels, centred on the last touch. A touch at (300, 800)
            // gives Rect(200, 750, 400, 850). Passing scroll as pressed clears the exclusion once
            // scrolling is allowed again.
            setGestureExclusion(
                Rect(
                    touchInput.first - 100, touchInput.second - 50,
                    touchInput.first + 100, touchInput.second + 50

                ),
                scroll.isTrue()
            )
        }
    }

    companion object {
        /**
         * Sets the toolbar title and mode on the given activity. The caller must be on the UI
         * thread.
         */
        private fun runNavigation(thisApply: CalculatorWebActivity, navOptions: NavigationSetting) {
            thisApply
                .findViewById<TextView>(ViewIds.toolbarTitle)
                .text = navOptions.title
            thisApply.setToolbarMode(navOptions.menuType)
        }
    }
}
