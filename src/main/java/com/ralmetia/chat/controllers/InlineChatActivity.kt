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

    /**
     * The toolbar gets the first chance to consume back; otherwise the activity closes with a
     * fade.
     */
    override fun onBackPressed() {
        if (toolbarHelper.handleBackPress()) return
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty placeholder view is set as content.
        setContentView(View(this))
        window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
        // Only the first matching branch runs. From API 30 only the status bar appearance is set;
        // from API 26 to 29 only the light navigation bar flag is set. So the API 28 divider
        // branch is never reached.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                window.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                window.navigationBarDividerColor = ContextCompat.getColor(this, R.color.inline_chat_standalone_divider)
            }
        }
        inlineChatController.show(this)
    }
}
