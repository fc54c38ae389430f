/*
 * Embeds the borrower task page in a WebView. On construction it injects its dependencies, enables
 * JavaScript, DOM storage and related settings, and loads the task page. The client cancels
 * page-initiated navigations and reissues them through openUrlInternal, which sends tel: links to
 * the dialer and adds token and group headers only for URLs on the base URL's origin. The
 * firstLoad flag links openUrlInternal to onPageFinished, which clears history once after a first
 * load. Page start and finish flip the inProgress LiveData, and the JsBridge lets page script
 * close the screen or pass a link to the activity set through the activity field.
 */
package com.ralmetia.borrowerTasks.views

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.common.bridge.BaseJsBridge
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.readString
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.showNotConnectedDialog
import com.ralmetia.ui.util.updateValue
import javax.inject.Inject
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

class BorrowerTaskWebView : WebView {

    @Inject
    lateinit var logUtils: StatsLogger

    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var application: GlobalApplication

    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var sessionStorage: SessionStorage

    /**
     * Assigned by BorrowerTaskActivity.onCreate; while it is null, error dialogs, dialing and
     * bridge calls do nothing.
     */
    var activity: BorrowerTaskActivity? = null
    private val progress: MutableLiveData<Int>
    /**
     * True from onPageStarted until onPageFinished; observers read it through getInProgress.
     */
    private val inProgress: MutableLiveData<Boolean>
    /**
     * While true, the next onPageFinished clears the back history and resets this to false, so
     * back cannot return past the first page.
     */
    var firstLoad = true

    companion object {
        fun openUrl(
            view: BorrowerTaskWebView,
            urlString: String,
            firstLoad: Boolean
        ) {
            view.openUrlInternal(urlString, firstLoad)
        }

        fun onPageLoaded(view: BorrowerTaskWebView) {
            view.hideProgress()

        }

        fun onPageLoading(view: BorrowerTaskWebView) {
            view.showProgress()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    constructor(context: Context) : super(context) {
        GlobalApplication.appComponent.inject(this)
        val url =  "${envCache.baseUrl}/borrower/task?fromMobile=true"
        this.settings.javaScriptEnabled = true
        this.settings.setGeolocationEnabled(true)
        this.settings.javaScriptCanOpenWindowsAutomatically = true
        this.settings.allowContentAccess = true
        this.settings.domStorageEnabled = true
        this.settings.displayZoomControls = false
        this.settings.loadWithOverviewMode = true
        this.settings.useWideViewPort = true
        webViewClient = object : WebViewClient() {
            // Returning true cancels the WebView's own load. The URL is then loaded again through
            // openUrl with firstLoad false, so history is kept and origin headers can be attached.
            private fun handleUrl(url: String): Boolean {
                openUrl(this@BorrowerTaskWebView, url, false)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // For example, the initial task page loads with firstLoad true, so its history is
                // wiped when it finishes; later link taps load with false and stack up normally.
                if (this@BorrowerTaskWebView.firstLoad) {
                    this@BorrowerTaskWebView.clearHistory()
                    this@BorrowerTaskWebView.firstLoad = false
                }
                onPageLoaded(this@BorrowerTaskWebView)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                onPageLoading(this@BorrowerTaskWebView)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                when (errorCode) {
                    // Only timeout, connect and host-lookup failures react here. The dialog's
                    // action runs the activity's back handling, and the view is hidden even when
                    // no activity is set.
                    WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_HOST_LOOKUP -> {
                        val activity = this@BorrowerTaskWebView.activity
                        if (activity != null) {
                            activity.showNotConnectedDialog {
                                activity.onBackPressed()
                            }
                        }
                        view?.setInvisible()
                    }
                }
            }

            // Android calls the request overload from API 24 onward and the string overload on
            // older versions; both take the same path.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUrl(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url)
            }
        }
        // Page script reaches the bridge as window.webkit.
        addJavascriptInterface(JsBridge(), "webkit")
        loadBorrowerUrl(url)
        progress = MutableLiveData()
        inProgress = MutableLiveData()
    }

    /**
     * Same setup as the one-argument constructor; this signature is the one layout inflation uses.
     */
    @SuppressLint("SetJavaScriptEnabled")
    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        GlobalApplication.appComponent.inject(this)
        val url = envCache.baseUrl + "/borrower/task?fromMobile=true"
        this.settings.javaScriptEnabled = true
        this.settings.setGeolocationEnabled(true)
        this.settings.javaScriptCanOpenWindowsAutomatically = true
        this.settings.allowContentAccess = true
        this.settings.domStorageEnabled = true
        this.settings.displayZoomControls = false
        this.settings.loadWithOverviewMode = true
        this.settings.useWideViewPort = true
        webViewClient = object : WebViewClient() {
            private fun handleUrl(url: String): Boolean {
                openUrl(this@BorrowerTaskWebView, url, false)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (this@BorrowerTaskWebView.firstLoad) {
                    this@BorrowerTaskWebView.clearHistory()
                    this@BorrowerTaskWebView.firstLoad = false
                }
                onPageLoaded(this@BorrowerTaskWebView)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                onPageLoading(this@BorrowerTaskWebView)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                when (errorCode) {
                    WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_HOST_LOOKUP -> {
                        val activity = this@BorrowerTaskWebView.activity
                        if (activity != null) {
                            activity.showNotConnectedDialog {
                                activity.onBackPressed()
                            }
                        }
                        view?.setInvisible()
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return handleUrl(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url)
            }
        }
        addJavascriptInterface(JsBridge(), "webkit")
        loadBorrowerUrl(url)
        progress = MutableLiveData()
        inProgress = MutableLiveData()
    }


    /**
     * Headers are built on each call, so a token or current group changed since the last load is
     * picked up.
     */
    private fun openUrlInternal(urlString: String, firstLoad: Boolean) {
        if (urlString.startsWith("tel:")) {
            activity?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(urlString)))
        } else {
            val customHeaders = mapOf(

                "Authorization" to "Token token=${sessionStorage.getString("token")}",
                "sn-group-id" to application.currentGroup.id
            )
            // toHttpUrlOrNull gives null for anything that is not a well-formed http or https URL,
            // and such a URL is simply not loaded.
            val settingUrl = urlString.toHttpUrlOrNull()
            // Set before parsing, so even a URL that is then dropped still updates the first-load
            // state.
            this.firstLoad = firstLoad
            settingUrl?.let {
                if (isBaseOrigin(it)) {
                    loadUrl(it.toString(), customHeaders)
                } else {
                    loadUrl(it.toString())
                }
            }
        }
    }

    private fun isBaseOrigin(url: HttpUrl): Boolean {
        val base = envCache.baseUrl.toString().toHttpUrlOrNull() ?: return false
        return url.scheme == base.scheme && url.host == base.host && url.port == base.port
    }


    private fun hideProgress() {
        inProgress.updateValue(false)
    }

    private fun showProgress() {
        inProgress.updateValue(true)
    }

    /**
     * Marks the load as a first load, so its history is cleared when it finishes.
     */
    fun loadBorrowerUrl(urlString: String) {
        openUrlInternal(urlString, true)
    }

    fun getProgressData(): LiveData<Int> {
        return progress
    }

    fun getInProgress(): LiveData<Boolean> {
        return inProgress
    }

    /**
     * Only url is readable from outside; the bridge fills name and description with empty strings.
     */
    data class CustomLink(private val name: String, private val description: String, val url: String) {
        companion object {
            private val parser: (JSONObject) -> CustomLink = { json ->
                CustomLink(
                    json.readString("name"),
                    json.readString("description"),
                    json.readString("url")
                )
            }
        }
    }


    inner class JsBridge : BaseJsBridge() {

        @JavascriptInterface
        fun close(payload: String) {
            runSafely {
                this@BorrowerTaskWebView.activity?.finish()
            }

        }

        @JavascriptInterface
        fun openCustomLink(payload: String) {
            runSafely {
                // A payload wrapped in double quotes loses one quote at each end, so "x" becomes
                // x; a payload without quotes passes through unchanged.
                val customLink = CustomLink("", "", payload.removePrefix("\"").removeSuffix("\""))
                val activity = this@BorrowerTaskWebView.activity
                if (activity != null) {
                    // The activity decides on the token header and waits on its chat-enabled
                    // stream before opening the custom tab.
                    activity.openUrl(customLink.url)
                    activity.runOnUiThread {
                    }
                }
            }
        }

    }


}
