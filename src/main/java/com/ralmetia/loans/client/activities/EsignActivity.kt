/*
 * Shows a signing page in a WebView and waits for it to navigate to a callback address. onCreate
 * checks the URL extra, shows a loading dialog, wipes the WebView's cookies, cache and history,
 * then loads the page. SigningWebClient dismisses that dialog when a page finishes or fails. It
 * also catches callback URLs, reports them to the server, and finishes with RESULT_OK once that
 * call succeeds. The activity and the client share the loadingDialog field and swap it.
 */
package com.ralmetia.loans.client.activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.isInternalUrl
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.RxSchedulers
import javax.inject.Inject

class EsignActivity : BaseActivity() {

  /**
   * Reassigned when a callback starts, so the dialog dismissed later is always the current one.
   */
  var loadingDialog: LoadingDialog? = null

  @Inject
  internal lateinit var snServiceProvider: ApiServices

  @Inject
  internal lateinit var sessionStorage: SessionStorage

  override fun initComponent(appComponent: UiInjector) {
    appComponent.inject(this)
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.esign_activity)

    // A missing extra and a blank one both fall back to the default title resource.
    val title = (intent?.getStringExtra("title") ?: "").ifBlank {
      getString(R.string.esign_title)
    }
    navigator.setTitle(title).setBackFinish().bind()

    val url = intent.getStringExtra("esign_url")
    // Returns before any loading dialog exists, so finishing here leaves no dialog behind.
    if (url.isNullOrBlank()) {
      val message = getString(R.string.problem_opening_esign_link)
      showLongToast(this, message)
      finish()
      return
    }

    loadingDialog = LoadingDialog.DialogHelper.showWithMessage(this, R.string.disclosures_loading_esign)

    findViewById<WebView>(ViewIds.esignWebview).visibility = View.VISIBLE
    findViewById<WebView>(ViewIds.esignWebview).settings.apply {
      setGeolocationEnabled(true)
      javaScriptCanOpenWindowsAutomatically = true
      javaScriptEnabled = true
      allowContentAccess = true
      domStorageEnabled = true
      builtInZoomControls = true
      loadWithOverviewMode = true
      useWideViewPort = true
    }
    findViewById<WebView>(ViewIds.esignWebview).webViewClient = SigningWebClient()
    // Cleared before loading so the signing page starts without cookies, cache or history left
    // from an earlier session.
    CookieManager.getInstance().removeAllCookies(null)
    CookieManager.getInstance().flush()
    findViewById<WebView>(ViewIds.esignWebview).clearCache(true)
    findViewById<WebView>(ViewIds.esignWebview).clearHistory()

    // url cannot be null here because of the early return above, and headers stay empty for hosts
    // that are not internal.
    url?.let {
      val headers = mutableMapOf<String, String>()
      // Only our own hosts receive the session token
      if (url.isInternalUrl()) {
        val token = sessionStorage.getString("token")
        headers["Authorization"] = "Token token=$token"
      }
      findViewById<WebView>(ViewIds.esignWebview).loadUrl(it, headers)
    }
  }

  override fun onDestroy() {
    // Dismissed before super.onDestroy so the dialog does not stay on screen for a destroyed
    // activity.
    if (loadingDialog?.isShowing == true) {
      loadingDialog?.dismiss()
    }
    super.onDestroy()
  }

  inner class SigningWebClient : WebViewClient() {

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
      LoadingDialog.DialogHelper.dismissIfShowing(loadingDialog)
      Toast.makeText(this@EsignActivity, getString(R.string.oh_no, description), Toast.LENGTH_SHORT).show()
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
      // Failures of subresources such as images or scripts are ignored; only a main-document
      // failure closes the dialog and shows a toast.
      if (!request.isForMainFrame) return
      LoadingDialog.DialogHelper.dismissIfShowing(loadingDialog)
      Toast.makeText(this@EsignActivity, getString(R.string.oh_no, error.description), Toast.LENGTH_SHORT).show()
    }

    /**
     * Returning true stops the WebView from loading url itself. A URL containing "esign_callback"
     * or "webhooks/finish" is never displayed; it is sent to notifyCallback off the main thread.
     * Success sets RESULT_OK and finishes, while failure shows a toast and leaves the activity
     * open. Any other URL returns false and loads normally.
     */
    private fun handleCallbackUrl(url: String): Boolean {
      if (isDestroyed) return true
      if (url.contains("esign_callback") || url.contains("webhooks/finish")) {
        LoadingDialog.DialogHelper.dismissIfShowing(loadingDialog)
        // The page's loading dialog is replaced by a plain one that stays up while the callback
        // request runs.
        loadingDialog = LoadingDialog.DialogHelper.show(this@EsignActivity)

        addDisposable(
                RxSchedulers.instance.completeAsync {
                  snServiceProvider.service.notifyCallback(url)
                      .execute()
                      .body()
                }
                    .subscribe({
                      setResult(Activity.RESULT_OK)
                      finish()
                    }, { error ->
                      LoadingDialog.DialogHelper.dismissIfShowing(loadingDialog)
                      Toast.makeText(this@EsignActivity, getString(R.string.oh_no, error.localizedMessage ?: ""), Toast.LENGTH_SHORT).show()
                    }))
        return true
      }
      return false
    }

    /**
     * Both overloads delegate to handleCallbackUrl; this one gets a string, the other a
     * WebResourceRequest on API 24 and up.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleCallbackUrl(url)

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
      val url = request.url.toString()
      return handleCallbackUrl(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
      LoadingDialog.DialogHelper.dismissIfShowing(loadingDialog)
    }
  }

  companion object {
    /** The extras onCreate reads: the page to sign and the screen title. */
    const val EXTRA_URL = "esign_url"
    const val TITLE = "title"
  }
}
