/*
 * Shows inline chat in an activity whose content is an empty view, because InlineChatController
 * draws the actual UI once show is called with this activity. onCreate first makes the system bars
 * light, with a white navigation bar, choosing the API call by platform version. Back presses go
 * to the toolbar helper first and only close the activity with a fade when the helper does not
 * consume them.
 */
package com.ralmetia.chat.controllers

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R
import javax.inject.Inject

class InlineChatActivity : com.ralmetia.core.controllers.BaseActivity() {
    @Inject lateinit var inlineChatController: InlineChatController

    override fun initComponent(appComponent: com.ralmetia.injection.UiInjector) {
        appComponent.inject(this)
    }

    override fun onBackPressed() {
        // A true result means the toolbar handled the back press, for example by closing its own
        // state, so the activity stays open.
        if (toolbarHelper.handleBackPress()) return
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blank view is enough as content, since the controller supplies the visible UI.
        setContentView(View(this))
        window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
        // From API 28 the navigation bar divider color is set. From API 30 the light status and
        // navigation bar appearance is set through the insets controller; from API 26 to 29 the
        // light navigation bar flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.navigationBarDividerColor = ContextCompat.getColor(this, R.color.inline_chat_standalone_divider)
        }
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // The same mask is passed as both value and mask, which turns both
                // light-appearance flags on and leaves the other appearance bits unchanged.
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
        // Called last, so the controller starts with the window colours already applied.
        inlineChatController.show(this)
    }
}
