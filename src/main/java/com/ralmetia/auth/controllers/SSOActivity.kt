/*
 * Hosts the single sign-on login page in a WebView and turns its navigation into an app login.
 * onCreate reads the login and redirect URLs from the intent, derives redirectHost and adds a
 * group_id parameter. setupWebView then clears cookies and cache and loads the page. Each
 * navigation is checked: reaching the redirect host loads redirectUrl, and an sn-token URL hands
 * its token to startTokenLogin, whose result opens the main screen or shows the failure.
 */
package com.ralmetia.auth.controllers

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.ensureHttps
import com.ralmetia.ui.util.getGlobalApp
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern
import javax.inject.Inject

/** WebView for SSO logins. */
class SSOActivity : BaseActivity() {

    @Inject
    lateinit var sessionUtils: AuthSessionManager

    @Inject
    lateinit var coreData: AppPreferences

    private var loginUrl: String? = null
    private var redirectUrl: String? = null

    private var loadingDialog: LoadingDialog? = null
    private var verifyingDialog: LoadingDialog? = null

    /**
     * Both dismiss helpers ignore a missing or hidden dialog and swallow exceptions from dismiss,
     * so they can be called repeatedly, including from onDestroy.
     */
    private fun dismissVerifyingDialog() {
        verifyingDialog?.also {
            if (it.isShowing) {
                try { it.dismiss() } catch (e: Exception) {}
            }
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.also {
            if (it.isShowing) {
                try { it.dismiss() } catch (e: Exception) {}
            }
        }
    }

    // Domain taken from the redirect URL; loading a page on it starts the credential check
    private var redirectHost: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        findViewById<WebView>(ViewIds.webView).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.loadingLayout).visibility = View.GONE

        val webSettings = findViewById<WebView>(ViewIds.webView).settings
        // JavaScript and DOM storage are enabled for the hosted login page; the matching lint
        // warning is suppressed on the method.
        webSettings.apply {
            setGeolocationEnabled(true)
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            allowContentAccess = true
            domStorageEnabled = true
            builtInZoomControls = false
        }

        findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {

            // Matches the host itself or any subdomain, ignoring case: with redirectHost
            // example.com, both example.com and sso.Example.com match, but badexample.com does
            // not, because the suffix must start with a dot.
            private fun isRedirectHost(host: String?): Boolean {
                val expected = redirectHost ?: return false
                val actual = host ?: return false
                return actual.equals(expected, ignoreCase = true) || actual.endsWith(".$expected", ignoreCase = true)
            }

            // Returns true when the app handles the URL itself and the WebView must not load it,
            // false to let the WebView continue.
            private fun handleUrl(url: String): Boolean {
                val uri = Uri.parse(url)
                if (URLUtil.isNetworkUrl(url)) {
                    // A web URL on the redirect host, other than app_api calls, shows the
                    // verifying dialog and loads redirectUrl.
                    if (!url.contains("app_api") && isRedirectHost(uri.host)) {
                        loadingDialog = LoadingDialog.showWithMessage(this@SSOActivity, R.string.progress_verifying_creds)
                        redirectUrl?.also { rUrl ->
                            findViewById<WebView>(ViewIds.webView).loadUrl(rUrl)
                        }
                    } else if (url.contains("sso_consume")) {
                    }
                } else if ("sn-token".equals(uri.scheme, ignoreCase = true)) {
                    startTokenLogin(url.replace("sn-token://".toRegex(), ""))
                    return true
                } else {
                    // Any other non-network scheme, such as mailto or tel, is passed to an app
                    // that can view it.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }

                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                dismissLoadingDialog()
            }

            // Both onReceivedError overloads and both shouldOverrideUrlLoading overloads are kept,
            // so the same handling runs whichever callback the platform version delivers.
            @TargetApi(Build.VERSION_CODES.N)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                dismissLoadingDialog()
                Toast.makeText(this@SSOActivity, getString(R.string.oh_no, error.description), Toast.LENGTH_SHORT).show()
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = handleUrl(request.url.toString())
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                dismissLoadingDialog()
                Toast.makeText(this@SSOActivity, getString(R.string.oh_no, description), Toast.LENGTH_SHORT).show()
            }
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = handleUrl(url)
        }

        findViewById<WebView>(ViewIds.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // WebView progress runs 0 to 100, while Activity.setProgress takes 0 to 10000, so
                // 50 percent becomes 5000.
                this@SSOActivity.setProgress(newProgress * 100)
            }
        }

        // Removing cookies and clearing cache and history starts each visit with no earlier web
        // session, so the user signs in afresh.
        CookieManager.getInstance().apply { removeAllCookies(null); flush() }

        findViewById<WebView>(ViewIds.webView).also {
            it.clearCache(true)
            it.clearHistory()
            val settings = it.settings
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Nothing is loaded when loginUrl is null, which is the case when onCreate found no
            // SSO login URL.
            loginUrl?.also { url -> it.loadUrl(url) }
        }
    }

    private fun startTokenLogin(token: String) {
        dismissLoadingDialog()
        verifyingDialog = LoadingDialog.show(this@SSOActivity)
        setGone(findViewById<WebView>(ViewIds.webView))
        setVisible(findViewById<LinearLayout>(ViewIds.loadingLayout))
        // authenticateSSO2 runs on the IO scheduler and its result is observed on the main thread,
        // since both handlers touch views; addDisposable registers the subscription with the
        // activity.
        addDisposable(sessionUtils.authenticateSSO2(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { this.handleAuthResult(it) },
                        { this.handleLoginError(it) }
                ))
    }

    /**
     * result.first reports success; on failure, result.second is shown in the toast as the reason.
     */
    private fun handleAuthResult(result: Pair<Boolean, String?>) {
        dismissVerifyingDialog()
        if (result.first) {
            val intent = Intent(this, RalmeTiaMain::class.java)
            // Clearing the task makes the main screen the new root, so Back cannot return to this
            // login page.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        } else {
            Toast.makeText(this, getString(R.string.login_failed_alt, result.second), Toast.LENGTH_LONG)
                    .show()
        }
    }

    private fun handleLoginError(throwable: Throwable) {
        throwable.printStackTrace()
        logUtils.logException(throwable)
        dismissVerifyingDialog()
        // Restores the WebView so the user can try again on the same page.
        setVisible(findViewById<WebView>(ViewIds.webView))
        setGone(findViewById<LinearLayout>(ViewIds.loadingLayout))
        Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show()
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.sso)

        // Without SSO_ENABLED, both URLs stay null and the checks below show the error and finish.
        val isSSO = intent.getBooleanExtra("SSO_ENABLED", false)

        if (isSSO) {
            loginUrl = intent.getStringExtra("SSO_LOGIN")?.ensureHttps()
            redirectUrl = intent.getStringExtra("SSO_REDIRECT")?.ensureHttps()

            val groupIdMatcher = Pattern.compile("[a-zA-Z]+\\.(co|org|net)[a-zA-Z]").matcher(redirectUrl?:"")
            redirectHost = if (groupIdMatcher.find()) groupIdMatcher.group() else "login.example"
        }

        if (!loginUrl.isNullOrEmpty()) {
            if (!redirectUrl.isNullOrEmpty()) {
                if (loginUrl?.contains("group_id") == false) {
                    loginUrl += if (loginUrl?.contains("?") == true) "&" else "?"
                    loginUrl += "group_id=" + getGlobalApp().config.groupId
                }
            } else {
                Toast.makeText(this, getString(R.string.error_retrieving_login_portal), Toast.LENGTH_SHORT).show()
                // finish() does not return, so the back button and setupWebView below are still
                // set up while the activity closes.
                finish()
            }
        } else {
            Toast.makeText(this, getString(R.string.error_retrieving_login_portal), Toast.LENGTH_SHORT).show()
            finish()
        }
        findViewById<ImageButton>(ViewIds.backButton).setOnClickListener {
            val intent = Intent(this@SSOActivity, AuthenticationMainActivity::class.java)
            intent.putExtra("direct_to_login", true)
            startActivity(intent)
            finish()
        }
        // Stays shown until onPageFinished or onReceivedError dismisses it.
        loadingDialog = LoadingDialog.show(this)
        setupWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissVerifyingDialog()
        dismissLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    companion object

}
