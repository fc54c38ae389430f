/*
 * Shows the web page named by the launching intent's "link" extra inside an embedded WebView, with
 * a loading dialog shown from onCreate until a page finishes loading. onCreate sets the layout and
 * creates the dialog before setupWebView runs, so the dialog already exists when the WebView
 * callbacks fire. Optional request headers come from a Browser.EXTRA_HEADERS bundle. Load errors
 * appear as a toast, and the activity sets RESULT_OK both when it stops and when it finishes.
 */
package com.ralmetia.contacts.controllers

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.wrapUrl

class SocialLinkActivity : BaseActivity() {

    /**
     * Assigned in onCreate; onPageFinished and onDestroy read it and dismiss it only while it is
     * showing.
     */
    var loadingDialog: AlertDialog? = null
        private set

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // With no extras there is nothing to load, so the WebView is left unconfigured and the
        // dialog stays up until onDestroy.
        if (intent.extras == null) return
        val webSettings = findViewById<WebView>(ViewIds.webView).settings
        webSettings.setGeolocationEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.domStorageEnabled = true
        webSettings.builtInZoomControls = false
        findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            // Runs for every finished page, but after the first dismissal isShowing is false, so
            // later calls do nothing; exceptions from dismiss are swallowed.
            override fun onPageFinished(view: WebView, url: String) {
                val dialog = loadingDialog
                if (dialog != null && dialog.isShowing) {
                    try {
                        dialog.dismiss()
                    } catch (ignore: Exception) {
                    }
                }
            }

            // The description is formatted into the oh_no string; the loading dialog is not
            // dismissed here.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Toast.makeText(this@SocialLinkActivity, getString(R.string.oh_no, description), Toast.LENGTH_SHORT).show()
            }

            // Non-network schemes are handed to other apps
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load http and https URLs itself; a link such as
                // "tel:123" falls through to an ACTION_VIEW intent instead.
                if (URLUtil.isNetworkUrl(url)) return false
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Ignored if no installed app handles the scheme.
                try {
                    startActivity(intent)
                } catch (ignore: ActivityNotFoundException) {
                }
                // True keeps the WebView from loading the URL, even when no app could open it.
                return true
            }
        }
        findViewById<WebView>(ViewIds.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                // Scales a 0–100 percentage to the 0–10000 range setProgress expects, e.g. 50
                // becomes 5000.
                setProgress(progress * 100)
            }
        }
        val settings = findViewById<WebView>(ViewIds.webView).settings
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        val b: Bundle? = if (intent.hasExtra(Browser.EXTRA_HEADERS)) {
            intent.getBundleExtra(Browser.EXTRA_HEADERS)
        } else null
        var headers: MutableMap<String, String>? = null
        if (b != null && !b.isEmpty) {
            headers = HashMap(b.size())
            // Each bundle key becomes a header name; the non-null assertion throws if a key holds
            // no String value.
            for (key in b.keySet()) headers[key] = b.getString(key)!!
        }

        // The link extra passes through wrapUrl; when the extra is absent, url is null and nothing
        // is loaded.
        val url: String? = intent.extras?.getString("link")?.wrapUrl()

        if (null != url) {
            // Headers is non-null only when the bundle held at least one entry.
            if (null != headers)
                findViewById<WebView>(ViewIds.webView).loadUrl(url, headers)
            else
                findViewById<WebView>(ViewIds.webView).loadUrl(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.links_view)
        setBottomNavSelection(this@SocialLinkActivity, R.id.infoBtn, R.id.infoBtnTxt)
        loadingDialog = LoadingDialog.DialogHelper.show(this)
        setupWebView()
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    override fun onStop() {
        super.onStop()
        setResult(RESULT_OK)
    }

    override fun finish() {
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onDestroy() {
        // Dismissed here too, because a page may never finish loading, and a dialog still showing
        // would outlive the activity's window.
        val dialog = loadingDialog
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (ignore: Exception) {
            }
        }
        super.onDestroy()
    }

}
