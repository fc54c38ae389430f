/*
 * Shows the web view held by the injected application inside this screen and steers its page
 * through JavaScript calls. onCreate styles the system bars, moves the shared view into this
 * layout's container and then asks the page to navigate to the "route" extra. If no web view is
 * initialised, the screen finishes at once. Back presses go to the page's window.navigateBack
 * while that view exists. openUrl, called from the web view's bridge, builds an optional token
 * header and waits on the chat-enabled stream before handing off to showCustomTab.
 */
package com.ralmetia.borrowerTasks.controllers

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.showCustomTab
import io.reactivex.Single
import javax.inject.Inject
import com.ralmetia.contacts.controllers.chatEnabledStream

class BorrowerTaskActivity : BaseActivity() {
    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var sessionStorage: SessionStorage
    /**
     * Set from chatEnabledStream near the end of onCreate; calling openUrl before that point
     * throws on the uninitialised lateinit.
     */
    private lateinit var customTabService: Single<Boolean>

    companion object {
        fun goBack(activity: BorrowerTaskActivity) {
            activity.navigateBack()
        }


        private fun openCustomTab(
            activity: BorrowerTaskActivity,
            urlString: String,
            bundle: Bundle?,
            customTabAllowed: Boolean
        ) {
            activity.showCustomTab(urlString, bundle, customTabAllowed)
        }
    }

    private fun navigateBack() {
        app.view.loadUrl("javascript: window.navigateBack()")
    }


    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Once the web view exists, back moves through the page's own history instead of closing the
     * activity.
     */
    override fun onBackPressed() {
        if (app.isWebviewInitialised) {
            navigateBack()
        } else {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.borrower_task_web_activity)
        navigator.setBackAction {
            if (app.isWebviewInitialised)
                goBack(this)
            else
                this.onBackPressed()
        }.build()

        // From API 30 only the status bar is recoloured, with light icons set through the insets
        // controller. From API 26 to 29 both bars are recoloured using the older flags. Below 26
        // nothing changes.
        val value: Int = Build.VERSION.SDK_INT
        if (value >= Build.VERSION_CODES.R) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            val windowController = window.insetsController
            if (windowController != null)
                windowController.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
        } else if (value >= Build.VERSION_CODES.O) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        if (app.isWebviewInitialised) {
            val view = app.view
            view.activity = this
            // A view can have only one parent, so it is detached from its previous container
            // first; removeAllViews empties that whole container.
            if (view.parent != null)
                (view.parent as ViewGroup).removeAllViews()

            findViewById<FrameLayout>(ViewIds.borrowerTaskContainer).addView(view)
        } else {
            finish()
            return
        }
        customTabService = chatEnabledStream
        // The route is pasted verbatim into the script, so it must already be a valid JavaScript
        // argument such as a quoted string; with no extra the call becomes window.navigateTo().
        val data = intent.getStringExtra("route") ?: ""
        app.view.loadUrl("javascript: window.navigateTo(${data})")
    }

    fun openUrl(urlString: String) {
        val uri = Uri.parse(urlString)
        var headers: Bundle? = null
        // The token header is added only for a logged-in session and a host equal to the one named
        // here, ignoring case; a URL with no host, such as a tel: link, gets none.
        if (sessionStorage.isLoggedIn()) {
            val host: String? = uri?.host
            var equals: Boolean? = null
            if ((uri != null) && (host != null)) {
                equals = host.equals("lender-portal.example", true)
            }
            if (equals == true) {
                headers = Bundle()
                headers.putString(
                    "Authentication",
                    "Token token=" + sessionStorage.getString("token")
                )
            }
        }

        // Each call makes a new subscription kept with addDisposable; a stream error only prints
        // its trace and opens no tab.
        addDisposable(
            customTabService.subscribe({ customTabAllowed ->

                return@subscribe openCustomTab(this, urlString, headers, customTabAllowed)
            }, Throwable::printStackTrace)
        )
    }


}
