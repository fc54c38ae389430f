/*
 * Builds a collapsible settings section whose header shows the first setting's name and whose list
 * holds one item view per setting. setSettings rebuilds the list and wires each item's radio group
 * to a handler. That handler copies the chosen option's label and value into the setting and then
 * passes the changed setting to the caller's callback. Tapping the header toggles the list and
 * swaps the chevron. The header listener exists only after setSettings has run.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.models.SNSetting
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.toggleVisibility

class ActivityFeedSettingsGroup : LinearLayout {
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.af_settings_group, this)
    }

    /**
     * settings must not be empty, because first() throws on an empty list. The list is cleared
     * first, so a second call replaces the items instead of appending to them.
     */
    fun setSettings(settings: List<SNSetting>, onChecked: (SNSetting) -> Unit) {
        findViewById<TextView>(ViewIds.af_settings_group_title).text = settings.first().name
        findViewById<TextView>(ViewIds.af_settings_group_title).setOnClickListener { onHeaderClicked(it) }
        findViewById<LinearLayout>(ViewIds.af_settings_group_list).removeAllViews()

        for (setting in settings) {
            val group = ActivityFeedSettingsItem(context)
            group.bindSetting(setting)
            group.setListener { radioGroup, index ->
                onSettingOptionChecked(setting, onChecked, radioGroup, index)
            }
            findViewById<LinearLayout>(ViewIds.af_settings_group_list).addView(group)
        }
    }

    private fun updateChevron() {
        val view: LinearLayout = findViewById(ViewIds.af_settings_group_list)
        // The result is treated as the list's new visibility: visible gets an up chevron and
        // hidden gets a down chevron, drawn at the end of the title.
        val shown = view.toggleVisibility()
        val chevron = if (shown) {
            R.drawable.sn_icon_chevron_up
        } else {
            R.drawable.sn_icon_chevron_down
        }
        findViewById<TextView>(ViewIds.af_settings_group_title).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            context.getDrawable(chevron),
            null
        )
    }

    private fun onHeaderClicked(view: View) {
        updateChevron()
    }

    private fun onSettingOptionChecked(
        setting: SNSetting,
        onChecked: (SNSetting) -> Unit,
        group: RadioGroup,
        index: Int
    ) {
        // The listener's second argument is treated as a one-based option position, so 1 selects
        // options[0] and 3 selects options[2]. The setting is changed in place before the callback
        // runs.
        setting.label = setting.options[index - 1].label
        setting.value = setting.options[index - 1].value
        onChecked(setting)
    }

    companion object
}
