/*
 * Displays a WebView owned by the application object and loads the letter route named in the
 * intent. The activity detaches that shared view from any previous parent, adds it to its own
 * container, and finishes at once if the application reports it not ready. While it is ready, both
 * the toolbar back button and the system back press run window.navigateBack() in the page instead
 * of closing the screen. Pull-to-refresh reloads the current URL and is enabled only while the
 * page is scrolled to the top. onDestroy releases the view only if this activity is still its
 * recorded owner.
 */
package com.ralmetia.loans.client.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyDefaultStyle
import javax.inject.Inject

class DynamicLetterWebViewActivity : BaseActivity() {

    @Inject
    lateinit var app: GlobalApplication
    @Inject
    lateinit var authUtils: SessionStorage

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.dynamic_letter_web_activity)
        navigator.setTitleRes(R.string.loan_dynamic_letter_dashboard_title)
            .setBackListener { app.dynamicLetterWebView.loadUrl("javascript: window.navigateBack()") }
            .bind()
        // On API 30 and up, the status bar turns white with dark icons via insetsController, and
        // only the status bar color is set. On API 26 to 29, both the status and navigation bars
        // turn white using the legacy flags. Below 26, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        if (app.isDynamicLetterReady()) {
            val webView = app.dynamicLetterWebView
            // Recording this activity as owner lets onDestroy tell whether a later instance has
            // already taken the view over.
            webView.activity = this
            // A view can have only one parent, so adding it while attached would throw.
            // removeAllViews empties the whole previous container, not just this view.
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeAllViews()
            }
            findViewById<FrameLayout>(ViewIds.web_container).addView(webView)
        } else {
            // finish does not stop this method, so return before the shared WebView is touched.
            finish()
            return
        }

        // A missing extra is passed on as an empty route rather than as null.
        val route = intent.getStringExtra("route").orEmpty()

        app.dynamicLetterWebView.loadLetterUrl(route)

        // On API 23 and up, refresh is enabled only when scrollY is 0, so a downward pull inside a
        // scrolled page scrolls the page instead of refreshing. Older devices never get
        // pull-to-refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            app.dynamicLetterWebView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                findViewById<SwipeRefreshLayout>(ViewIds.dl_webview_swipe_refresh_container).isEnabled = scrollY == 0
            }
        } else {
            findViewById<SwipeRefreshLayout>(ViewIds.dl_webview_swipe_refresh_container).isEnabled = false
        }

        val swipeRefresh = findViewById<SwipeRefreshLayout>(ViewIds.dl_webview_swipe_refresh_container)
        swipeRefresh.applyDefaultStyle()
        swipeRefresh.setOnRefreshListener {
            // Handle page refresh.
            app.dynamicLetterWebView.let { wv ->
                wv.url?.also { wv.loadLetterUrl(it) }
            }
        }
    }

    /**
     * If the shared view is not ready, back falls through to the default behaviour.
     */
    override fun onBackPressed() {
        if (app.isDynamicLetterReady()) {
            navigateBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun navigateBack() {
        app.dynamicLetterWebView.loadUrl("javascript: window.navigateBack()")
    }

    override fun onDestroy() {
        // A screen that finished because the shared WebView was not ready has nothing to release.
        if (app.isDynamicLetterReady() && app.dynamicLetterWebView.activity === this) {
            val webView = app.dynamicLetterWebView
            webView.activity = null
            // The scroll listener refers to this activity's views, so it is cleared before the
            // view is detached and left for the next host.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webView.setOnScrollChangeListener(null)
            }
            (webView.parent as? ViewGroup)?.removeView(webView)
        }
        super.onDestroy()
    }
}
