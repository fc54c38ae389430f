/*
 * Hosts the feedback web page in a WebView that adds an authorization token and group id header to
 * every load it starts itself, and sends links to the current page's host back through that same
 * path so they keep the headers. Page start and finish events drive the inProgress LiveData, and
 * network failures show a not-connected dialog on the owning activity. The page can close that
 * activity or set its navbar title through a JavaScript bridge. Scrolling, flings and overscroll
 * pass through only while scrollEnabled is true.
 */
package com.ralmetia.feedback.webview

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.ensureHttps
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.showNotConnectedDialog
import com.ralmetia.ui.util.stringValue
import com.ralmetia.ui.util.updateValue
import com.ralmetia.app.di.service.JsBridge
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity
import com.ralmetia.pdf.PdfRepository
import javax.inject.Inject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

class FeedbackWebView(context: Context, var toolbar: Toolbar, var pageTitle: String) : WebView(context) {
    @Inject
    lateinit var pdfUtils: PdfRepository

    @Inject
    lateinit var logUtils: StatsLogger

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var application: GlobalApplication

    /**
     * The owner must set this for close, setNavigation and the error dialog to reach an activity;
     * while it is null those calls do nothing.
     */
    var activity: InAppFeedbackWebViewActivity? = null
    private var scrollEnabled = true
    /**
     * True while the page opened through openUrl is loading; onPageFinished then clears history
     * once and resets it, so back navigation does not go to pages from before that load.
     */
    var firstLoad = true
    var touchInput = Pair(0, 0)

    init {
        // Fills the @Inject fields, so this block must stay above the next init block, whose
        // openUrl call reads sessionStorage and application.
        GlobalApplication.appComponent.inject(this)
    }

    private val progressData = MutableLiveData<Int>()
    val progressLiveData: LiveData<Int> = progressData

    private val inProgressData = MutableLiveData<Boolean>()
    val inProgress: LiveData<Boolean> = inProgressData

    init {
        settings.apply {
            javaScriptEnabled = true
            setGeolocationEnabled(true)
            builtInZoomControls = true
            javaScriptCanOpenWindowsAutomatically = true
            allowContentAccess = true
            domStorageEnabled = true
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            defaultTextEncodingName = "utf-8"
        }

        webViewClient = object : WebViewClient() {

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url  = request.url.toString()
                return overrideUrl(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return overrideUrl(url)
            }

            // Returns false, letting the WebView load the URL itself without the extra headers,
            // when the current page has no parseable host or the target's host differs. A
            // same-host target is reloaded through loadUrlInternal with firstLoad false, and true
            // is returned. Example: on a page at host A, a link to host A is intercepted and one
            // to host B is not.
            private fun overrideUrl(url: String): Boolean {
                val currentHost = this@FeedbackWebView.url?.toHttpUrlOrNull()?.host
                if (currentHost == null || url.toHttpUrlOrNull()?.host != currentHost) {
                    return false
                }
                loadUrlInternal(url, false)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (firstLoad) {
                    clearHistory()
                    firstLoad = false
                }
                hideProgress()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgress()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

                // Only timeout, connect and host lookup failures get a reaction, and other error
                // codes are ignored here. The dialog's callback backs out of the activity, and
                // setInvisible is called on the WebView.
                if ( errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP ) {
                    this@FeedbackWebView.activity?.let {
                        it.showNotConnectedDialog {
                            it.onBackPressed()
                        }
                    }

                    view?.setInvisible()
                }
            }
        }
        openUrl("/")
        // Page scripts see this as the global object webkit, so they call webkit.close and
        // webkit.setNavigation.
        addJavascriptInterface(JavascriptBridge(), "webkit")
    }

    data class NavTitle(val title: String) {
        companion object {
            val factory: (JSONObject) -> NavTitle = {
                NavTitle(it.stringValue("title"))
            }
        }
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, which is why
     * setNavigation posts the view change through runOnUiThread.
     */
    inner class JavascriptBridge : JsBridge() {
        @JavascriptInterface
        fun close(payload: String)  {
            runSafely {
                activity?.finish()
            }
        }

        @JavascriptInterface
        fun setNavigation(payload: String) {
            // The payload must be a JSON object, and its title field becomes the navbar title.
            val json = JSONObject(payload)
            val title = NavTitle.factory(json).title

            this@FeedbackWebView.activity?.let {
                it.runOnUiThread {
                    setActivityTitle(it, title)
                }
            }
        }
        private fun setActivityTitle(activity: InAppFeedbackWebViewActivity, title: String) {
            activity.findViewById<TextView>(ViewIds.feedback_web_view_navbar_title).text = title
        }
    }

    private fun hideProgress() {
        inProgressData.updateValue(false)
    }

    private fun showProgress() {
        inProgressData.updateValue(true)
    }

    /**
     * Skipping super while scrolling is disabled stops scroller-driven motion such as flings.
     */
    override fun computeScroll() {
        if (scrollEnabled) {
            super.computeScroll()
        }
    }

    fun openUrl(urlString: String) {
        loadUrlInternal(urlString, true)
    }

    private fun loadUrlInternal(url: String, firstLoad: Boolean) {
        // Loads started here carry the stored token and the current group id as request headers.
        val token = sessionStorage.getString("token")
        val groupId = application.groupStore.groupId

        val headers = mapOf(
                "Authorization" to "Token token=$token",
                "sn-group-id" to groupId
        )

        // A string that OkHttp cannot parse as an absolute http or https URL yields null, and then
        // nothing is loaded below.
        val sanitizedUrl = url.toHttpUrlOrNull()?.toString()?.ensureHttps()

        // A blank pageTitle makes the toolbar show the URL instead.
        if (pageTitle.isNullOrBlank()) {
            toolbar.findViewById<TextView>(ViewIds.toolbar_title).text = sanitizedUrl
        } else {
            toolbar.findViewById<TextView>(ViewIds.toolbar_title).text = pageTitle
        }
        this.firstLoad = (firstLoad)
        sanitizedUrl?.let { this@FeedbackWebView.loadUrl(it, headers) }
    }

    override fun onScrollChanged(
        left: Int,
        top: Int,
        oldLeft: Int,
        oldTop: Int
    ) {
        super.onScrollChanged(left, top, oldLeft, oldTop)
        // The toolbar is flat at the very top and gets 8 px elevation once scrolled: top 0 gives
        // 0, and top 1 gives 8.
        toolbar.elevation = if (top == 0) 0f else 8f
    }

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
        return when(scrollEnabled) {
            true -> super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
            false -> false
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        if (scrollEnabled) {
            super.scrollTo(x, y)
        }
    }
}
