/*
 * Shows loan letters from the environment's base URL in a WebView and bridges the page to the
 * hosting screen. Each load adds a fromMobile query flag, and the session token and group id
 * headers are sent only when the URL has the same scheme, host and port as the base URL. Every
 * navigation is intercepted: same-origin links stay in the view and other links go to an external
 * app. Page start and finish drive the inProgress LiveData, and the first finished load clears
 * back history. A JavaScript object named "webkit" lets the page close the activity, set its title
 * and share a downloaded PDF; the activity property must be assigned for these to affect any
 * screen.
 */
package com.ralmetia.loans.client.views

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import com.ralmetia.pdf.PdfRepository
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.showError
import com.ralmetia.ui.util.showNotConnectedDialog
import com.ralmetia.ui.util.updateValue
import com.ralmetia.app.di.service.JsBridge
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import javax.inject.Inject

class DynamicLetterWebView : WebView {
    /**
     * Filled by appComponent.inject at the top of each constructor; the constructors read envCache
     * right after, so injection must stay first or the lateinit access throws.
     */
    @Inject
    lateinit var application: GlobalApplication

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var logUtils: StatsLogger

    @Inject
    lateinit var pdfUtils: PdfRepository

    @Inject
    lateinit var prefs: AppPreferences

    /**
     * Gates computeScroll, scrollTo and overScrollBy below; while false those calls are dropped.
     */
    private var scrollEnabled = true

    /**
     * Null during construction, so the constructor's first load finds no refresh layout and shows
     * no error dialog; assign it after creating the view.
     */
    var activity: DynamicLetterWebViewActivity? = null
    /**
     * Written by each load before loadUrl so onPageFinished can tell whether to wipe history.
     */
    var isFirstLoad = true
    var touchInput: Pair<Int, Int> = Pair(0, 0)

    val progress: LiveData<Int>
        get() = progressSource

    /**
     * True from onPageStarted until onPageFinished.
     */
    val inProgress: LiveData<Boolean>
        get() = inProgressSource

    private val progressSource: MutableLiveData<Int> = MutableLiveData()
    private val inProgressSource: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * Stops the swipe-refresh spinner, then loads the flagged URL. If the URL cannot be parsed
     * nothing loads, though isFirstLoad is still updated.
     */
    private fun loadLetterWithHeaders(urlString: String, firstLoad: Boolean) {

        val refreshLayout: SwipeRefreshLayout? = activity?.findViewById(ViewIds.dl_webview_swipe_refresh_container)
        refreshLayout?.let { it.isRefreshing = false }

        val headers = mapOf<String, String>(
                "Authorization" to "Token token=" + sessionStorage["token"],
                "sn-group-id" to application.config.groupId
        )
        val underlyingUrl = appendFromMobileParam(urlString)
        val httpUrl = underlyingUrl.toHttpUrlOrNull()
        isFirstLoad = firstLoad

        httpUrl?.let {
            val url = it.toString()
            // Off-origin URLs load without the token, so it never reaches other hosts.
            if (isLetterHost(it)) {
                loadUrl(url, headers)
            } else {
                loadUrl(url)
            }
        }
    }

    // Links to other sites open outside the app, so their pages never get the bridge.
    private fun loadLetterFromClient(urlString: String) {
        val url = urlString.toHttpUrlOrNull()
        // In-page navigation passes false so the back stack builds up; only loadLetterUrl clears
        // it.
        if (url != null && isLetterHost(url)) return loadLetterWithHeaders(urlString, false)
        val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(urlString))
        // Starting an activity from a plain Context needs a new task.
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app can open the link, the error is only printed and the view stays as it is.
        try {
            (activity ?: context).startActivity(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun isLetterHost(url: HttpUrl): Boolean {
        val base = envCache.baseUrl.toHttpUrlOrNull() ?: return false
        return url.scheme == base.scheme && url.host == base.host && url.port == base.port
    }

    constructor(context: Context) : super(context) {
        GlobalApplication.appComponent.inject(this)

        // The initial letter path, built before the client exists; it is loaded at the end of the
        // constructor.
        val baseUrl = "${envCache.baseUrl}/letters/loan"
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(true)
        settings.builtInZoomControls = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        settings.displayZoomControls = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.defaultTextEncodingName = "utf-8"
        // Both overloads return true, so the WebView never follows a link itself;
        // loadLetterFromClient decides each one.
        webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                loadLetterFromClient(url)
                return true
            }

            private fun handleUrl(uri: String): Boolean {
                loadLetterFromClient(uri)
                return true
            }

            // Used from API 24 on; the String overload above covers older releases.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url.toString()
                return handleUrl(uri)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgress()

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Clearing history once after the initial page stops Back from returning to a
                // blank or earlier state.
                if (isFirstLoad) {
                    WebView@ this@DynamicLetterWebView.clearHistory()
                    isFirstLoad = false
                }
                hideProgress()
            }

            // Host lookup, connect and timeout errors
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Other error codes are ignored and the error page stays visible.
                when (errorCode) {
                    -2 -> {
                        activity?.let {
                            it.showNotConnectedDialog { it.onBackPressed() }

                        }
                        // Hides the failed page; the dialog's callback sends the activity back.
                        view?.setInvisible()
                    }
                    -6, -8 -> {
                        activity?.let {
                            it.showNotConnectedDialog { it.onBackPressed() }

                        }
                        view?.setInvisible()
                    }
                }
            }
        }

        // The bridge is registered right after this call queues the initial load.
        loadLetterUrl(baseUrl)
        addJavascriptInterface(JavascriptBridge(), "webkit")
    }


    /**
     * The layout-inflation constructor; its setup matches the one-argument constructor, so any
     * change must be made in both.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        GlobalApplication.appComponent.inject(this)
        val baseUrl = "${envCache.baseUrl}/letters/loan"
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(true)
        settings.builtInZoomControls = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        settings.displayZoomControls = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.defaultTextEncodingName = "utf-8"
        webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                loadLetterFromClient(url)
                return true
            }

            private fun handleUrl(uri: String): Boolean {
                loadLetterFromClient(uri)
                return true
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url.toString()
                return handleUrl(uri)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgress()

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (isFirstLoad) {
                    clearHistory()
                    isFirstLoad = false
                }
                hideProgress()

            }

            // Host lookup, connect and timeout errors
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                when (errorCode) {
                    -2 -> {
                        activity?.let {
                            it.showNotConnectedDialog { it.onBackPressed() }

                        }
                        view?.setInvisible()
                    }
                    -6, -8 -> {
                        activity?.let {
                            it.showNotConnectedDialog { it.onBackPressed() }

                        }
                        view?.setInvisible()
                    }
                }
            }
        }
        loadLetterUrl(baseUrl)
        addJavascriptInterface(JavascriptBridge(), "webkit")
    }

    private fun hideProgress() {
        inProgressSource.updateValue(false)
    }

    private fun showProgress() {
        inProgressSource.updateValue(true)
    }


    /**
     * Public entry point: marks the load as first, so history is cleared once the page finishes.
     */
    fun loadLetterUrl(urlString: String) {
        loadLetterWithHeaders(urlString, true)
    }

    override fun computeScroll() {
        if (scrollEnabled) {
            super.computeScroll()
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        if (scrollEnabled) {
            super.scrollTo(x, y)
        }
    }

    /**
     * Returning false reports that no overscroll happened.
     */
    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        return if (scrollEnabled) {
            super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverScrollY, isTouchEvent)
        } else {
            false
        }
    }

    /**
     * Payload of setNavigation; the title comes from the JSON "title" field through optString.
     */
    data class NavTitle(val title: String) {
        companion object {

            private val PARSER: (JSONObject) -> NavTitle = {
                NavTitle(
                        optString(it, "title")
                )
            }

            val parser: (JSONObject) -> NavTitle
                get() = PARSER
        }
    }

    /**
     * Payload of shareDocumentUrl; url is a path that gets appended to the base URL.
     */
    data class SharedDoc(val name: String, val url: String) {
        companion object {

            private val PARSER: (JSONObject) -> SharedDoc = {
                SharedDoc(
                        optString(it, "name"),
                        optString(it, "url")

                )
            }

            val parser: (JSONObject) -> SharedDoc
                get() = PARSER
        }
    }


    private fun appendFromMobileParam(url: String): String {
        var param = "fromMobile=true"
        val path = url.substringBefore('#')
        // Holds the '#' and what follows it, or an empty string when there is none; it is
        // reattached after the query.
        val fragment = url.removePrefix(path)

        return when {
            path.contains("?")
                    && !path.contains("fromMobile") -> {
                param = path + "&" + param + fragment
                param
            }
            !path.contains("fromMobile") -> {
                param = "$path?$param$fragment"
                param
            }
            else -> url
        }
    }


    /**
     * WebView calls these methods on a background thread, not the UI thread, so UI work must be
     * posted; setNavigation does this with runOnUiThread.
     */
    inner class JavascriptBridge : JsBridge() {
        @JavascriptInterface
        fun close(payload: String) {
            runSafely {
                activity?.let {
                    it.finish()
                }
            }
        }

        @JavascriptInterface
        @Throws(JSONException::class)
        fun shareDocumentUrl(payload: String) {
            // A malformed payload throws JSONException before anything is downloaded.
            val json = JSONObject(payload)
            val document = SharedDoc.parser(json)
            val baseUrl = envCache.baseUrl
            val url = baseUrl + document.url
            val file = pdfUtils.getFile(url, share = true)
            // On success the emitted value goes to shareFile with the same file; on failure the
            // error is shown in the view's context.
            pdfUtils.download(url, file)
                    .subscribe({
                        shareFile(file, it)
                    }, {
                        this@DynamicLetterWebView.context.showError(this@JavascriptBridge.logUtils, it)
                    })
        }

        @JavascriptInterface
        @Throws(JSONException::class)
        fun setNavigation(payload: String) {
            val json = JSONObject(payload)
            val navTitle = NavTitle.parser(json)
            val title = navTitle.title
            activity?.let {
                it.runOnUiThread { setActivityTitle(it, title) }
            }

        }

        private fun shareFile(file: File, totalBytes: Int) {
            val shareIntent = Intent()
            // The authority must match a FileProvider declared in the manifest, and the file must
            // sit under its configured paths, or getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(this@DynamicLetterWebView.context, "com.ralmetia.loans.client.sn_file_provider.s__7470", file)
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "application/pdf"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            val title = null
            // A null title lets the system chooser use its default heading.
            val chooserIntent = Intent.createChooser(shareIntent, title)
            activity?.let {
                it.startActivity(chooserIntent)
            }
        }

        private fun setActivityTitle(activity: Activity, title: String) {
            // If the activity's layout lacks this id, the null result fails the non-null TextView
            // declaration with a NullPointerException.
            val textView: TextView = activity.findViewById(ViewIds.main_title)
            textView.text = title
        }
    }
}
