/*
 * Lists loan task settings from the shared view model as groups of views and sends each change
 * back. onViewCreated subscribes to loanTaskSettingsLive and then requests the settings. Each
 * emission rebuilds the container and stops the refresh spinner, and swipe-to-refresh repeats the
 * request. Changes from any group go through mutateSetting. It passes an extra true flag only when
 * the FROM_AGGREGATE_PAGE argument is true.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralmetia.activityFeed.models.ActivityFeedSettings
import com.ralmetia.activityFeed.models.SNSetting
import com.ralmetia.activityFeed.views.ActivityFeedSettingsGroup
import com.ralmetia.loans.client.AppResources.R
import kotlinx.android.synthetic.main.fragment_activity_feed_settings.*

class ActivityFeedSettingsFragment : Fragment() {

    private val viewModel: ActivityFeedViewModel by activityViewModels()

    private fun mutateSetting(setting: SNSetting) {
        // get returns Any?, so only a Boolean true matches; missing arguments or any other value
        // take the one-argument call.
        if (arguments?.get("FROM_AGGREGATE_PAGE") == true) {
            viewModel.mutateLoanTaskSettings(setting, true)
        } else {
            viewModel.mutateLoanTaskSettings(setting)
        }
    }

    fun renderSettings(settings: ActivityFeedSettings) {
        // Clearing first keeps repeated emissions, such as after a refresh, from stacking
        // duplicate groups.
        settings_settings_container.removeAllViews()
        for (key in settings.keys) {
            val settingsGroupView = ActivityFeedSettingsGroup(this.requireContext())
            val settingsList = settings[key]
            // A key whose list is null gets a group view that is never added, so it does not
            // appear.
            if (settingsList != null) {
                settingsGroupView.setSettings(settingsList, this::mutateSetting)
                settings_settings_container.addView(settingsGroupView)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activity_feed_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loanTaskSettingsLive.observe(viewLifecycleOwner, { loanTaskSettings ->
            renderSettings(loanTaskSettings)
            settings_refresh.isRefreshing = false
        })

        settings_refresh.setOnRefreshListener {
            viewModel.getLoanTaskSettings()
        }
        // The observer is registered before this request, so the first result is rendered.
        viewModel.getLoanTaskSettings()
    }
}
