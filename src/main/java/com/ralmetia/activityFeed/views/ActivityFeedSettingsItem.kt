/*
 * Renders one setting row: a title with an icon looked up by resource name, and a radio group
 * rebuilt with one button per option. The button whose value equals the setting's current value
 * starts checked. Each button gets its own bordered background that changes with the checked
 * state. The owning group attaches the change listener through setListener after binding.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.models.SNSetting
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.DimensionUtils

class ActivityFeedSettingsItem : LinearLayout {
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.af_settings_group_item, this)
    }

    /**
     * Each call returns a fresh drawable, since drawable state is per instance. Checked buttons
     * get a faint theme-color fill and a 1dp theme-color border, and all others get only a 1dp
     * border in the unchecked color.
     */
    private fun createOptionBackground(): Drawable {
        val colorChecked = ResourcesCompat.getColor(resources, R.color.theme_color, null)
        val checkedStateDrawable = ColorDrawable(colorChecked)
        val colorFill = ResourcesCompat.getColor(resources, R.color.theme_color, null)
        val fillDrawable = ColorDrawable(colorFill)
        // Alpha 5 of 255 makes the color read back on the fill line nearly transparent.
        fillDrawable.alpha = 5
        val colorUnchecked = ResourcesCompat.getColor(resources, R.color.sn_radio_unchecked, null)
        val checkedDrawable = GradientDrawable()
        checkedDrawable.shape = GradientDrawable.RECTANGLE
        checkedDrawable.setColor(fillDrawable.color)
        checkedDrawable.setStroke(
            DimensionUtils.dpToPx(1f, resources),
            checkedStateDrawable.color
        )
        val uncheckedDrawable = GradientDrawable()
        uncheckedDrawable.shape = GradientDrawable.RECTANGLE
        uncheckedDrawable.setStroke(
            DimensionUtils.dpToPx(1f, resources),
            colorUnchecked
        )
        val stateDrawable = StateListDrawable()
        // A StateListDrawable uses the first state that matches, so the wildcard must come after
        // the checked state or it would hide it.
        stateDrawable.addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        stateDrawable.addState(StateSet.WILD_CARD, uncheckedDrawable)
        return stateDrawable
    }

    fun bindSetting(setting: SNSetting) {
        findViewById<TextView>(ViewIds.af_settings_item_title).text = setting.title

        // Hyphens become underscores, e.g. "home-loan" becomes "home_loan". getIdentifier returns
        // 0 when no drawable has that name, so the filters icon is used instead.
        val drawableFile = setting.icon.replace('-', '_')
        var id = context.resources.getIdentifier(drawableFile, "drawable", context.packageName)
        if (id == 0) { id = R.drawable.sn_icon_filters }

        findViewById<TextView>(ViewIds.af_settings_item_title).setCompoundDrawablesWithIntrinsicBounds(
            context.getDrawable(id),
            null,
            null,
            null
        )
        findViewById<RadioGroup>(ViewIds.af_settings_item_options).removeAllViews()
        // One weight unit per option, e.g. 3 options give a weightSum of 3.
        findViewById<RadioGroup>(ViewIds.af_settings_item_options).weightSum = setting.options.size.toFloat()

        setting.options.forEachIndexed { index, option ->
            val button = SNRadioButton(context)
            // Positions passed here are one-based (index + 1), which the group's handler undoes by
            // subtracting one.
            button.configure(option.label, index + 1, setting.value == option.value)
            // Every button except the last gets a -1dp end margin, so neighbouring 1dp borders
            // overlap into one line. The cast relies on configure having set
            // LinearLayout-compatible layout params.
            if (index != setting.options.size - 1) {
                val params = button.layoutParams as LayoutParams
                params.marginEnd = DimensionUtils.dpToPx(-1f, context.resources)
            }
            button.background = createOptionBackground()
            findViewById<RadioGroup>(ViewIds.af_settings_item_options).addView(button)
        }
    }

    /**
     * Replaces any listener set before.
     */
    fun setListener(listener: RadioGroup.OnCheckedChangeListener) {
        findViewById<RadioGroup>(ViewIds.af_settings_item_options).setOnCheckedChangeListener(listener)
    }
}
