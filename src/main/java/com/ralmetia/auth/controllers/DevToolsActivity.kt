/*
 * Shows a developer screen that lists feature flag names, each next to whether the current user's
 * permissions grant it. Fetching starts from a lifecycle coroutine set up at construction, and
 * onCreate registers an observer on the view model's flag list. Each list the observer receives
 * replaces all the rows in the container, and every row's value is the text "true" or "false" from
 * userPermissions.hasPermission for that name.
 */
package com.ralmetia.auth.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.unsafeLazy
import javax.inject.Inject

class DevToolsActivity : BaseActivity() {

    /**
     * Activity-scoped view model that keeps the flag list across configuration changes.
     */
    val viewModel: DevToolsViewModel by viewModels()
    private val inf by unsafeLazy {
        LayoutInflater.from(this)
    }

    @Inject lateinit var featureUtils: SessionStorage

    /**
     * launchWhenCreated suspends the block until the lifecycle is at least CREATED and cancels it
     * on destroy, so the lazy view model is first read inside the coroutine and not while the
     * activity is being constructed.
     */
    init {
        // Load the feature flags in the activity's lifecycle scope
        lifecycleScope.launchWhenCreated {
            viewModel.fetchFeatureFlags()
        }
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dev_tools_feature_flag_activity)

        // Toolbar
        val toolbarTitle = getString(R.string.feature_flags)
        navigator
            .setTitle(toolbarTitle)
            .setBackListener { onBackPressed() }
            .bind()

        // Configure status/navigation bar colors to white
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // On API 30 and up both bars turn white, and both light-appearance bits are set in
            // value and mask, giving dark icons on each bar.
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // API 26 to 29 gets the same look through the deprecated flags; older versions keep
            // their default bars.
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }

        // Each published list rebuilds the rows; the activity is the lifecycle owner, so updates
        // stop once it is destroyed.
        viewModel.observeFeatureFlags().observe(this) { featureFlags ->
            renderFeatureFlags(featureFlags)
        }
    }

    /**
     * Inflates one row with no parent; the value text is Boolean.toString of the permission check,
     * so a granted flag shows "true".
     */
    private fun createFeatureFlagView(featureFlag: String): View {
        val view = inf.inflate(R.layout.dev_tools_feature_flag_item, null)

        val title = view.findViewById<TextView>(ViewIds.feature_flag_name)
        title.text = featureFlag

        val isActive = view.findViewById<TextView>(ViewIds.feature_flag_value)
        isActive.text = userPermissions.hasPermission(featureFlag).toString()

        return view
    }

    /**
     * Empties the container first, so an empty list leaves no rows and a repeated list does not
     * duplicate them.
     */
    private fun renderFeatureFlags(featureFlags: List<String>) {
        val container = findViewById<LinearLayout>(ViewIds.feature_flag_container)
        container.removeAllViews()

        featureFlags.forEach { featureFlag ->
            container.addView(createFeatureFlagView(featureFlag))
        }
    }
}
