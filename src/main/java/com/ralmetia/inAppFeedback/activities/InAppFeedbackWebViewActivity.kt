/*
 * Shows a FeedbackWebView under a toolbar, opening the URL from the "route" extra with the title
 * from the "title" extra. onCreate builds the web view and attaches it to the container only when
 * the application reports a web view is available, then wires the back, forward and close buttons.
 * goBack and goForward share the webView and title fields: when no title was passed, each
 * navigation writes the web view's URL into the title text.
 */
package com.ralmetia.inAppFeedback.activities

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.feedback.webview.FeedbackWebView
import com.ralmetia.loans.client.AppResources.R
import javax.inject.Inject

class InAppFeedbackWebViewActivity : BaseActivity() {

    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var authSession: SessionStorage

    private var webView: FeedbackWebView? = null
    private var title: String = ""

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onBackPressed() {
        // Back goes through the web view's history only when a web view is available and has
        // history; otherwise the activity handles back as usual.
        if (app.isWebViewAvailable() && webView?.canGoBack() == true) {
            goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Also called by the back button, so its own canGoBack check makes a click with no history do
     * nothing.
     */
    private fun goBack() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            if (title.isBlank()) {
                findViewById<TextView>(ViewIds.title_text).text = webView?.url
            }
        }
    }

    private fun goForward() {
        if (webView?.canGoForward() == true) {
            webView?.goForward()
            if (title.isBlank()) {
                findViewById<TextView>(ViewIds.title_text).text = webView?.url
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.in_app_feedback_web_activity)

        // On R and later only the status bar turns white with dark icons and the navigation bar is
        // left alone; on O through Q both bars turn white with dark icons; below O neither branch
        // matches. For example, SDK 29 takes the second branch.
        when {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) -> {
                window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) -> {
                window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
        }

        // Missing extras become empty strings; an empty title makes goBack and goForward show the
        // URL in its place.
        val route = intent.getStringExtra("route") ?: ""
        title = intent.getStringExtra("title") ?: ""

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar_widget)
        webView = FeedbackWebView(this, toolbar, title)

        if (app.isWebViewAvailable()) {
            webView?.activity = this

            // Detaching from any existing parent first keeps addView from throwing because the
            // view already has a parent.
            if (webView?.parent != null) {
                (webView?.parent as ViewGroup).removeAllViews()
            }

            findViewById<FrameLayout>(ViewIds.web_view_container)
                .addView(webView)

        } else {
            // finish() does not end onCreate, so the URL load and button wiring below still run.
            finish()
        }

        webView?.openUrl(route)

        findViewById<FrameLayout>(ViewIds.back_button).setOnClickListener { goBack() }
        findViewById<FrameLayout>(ViewIds.forward_button).setOnClickListener { goForward() }
        findViewById<FrameLayout>(ViewIds.close_button).setOnClickListener { finish() }
    }
}
