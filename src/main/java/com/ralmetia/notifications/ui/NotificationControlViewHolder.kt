/*
 * Draws one notification setting row with a master toggle and optional email and app buttons, and
 * sends every change to the view model under a per-channel key. bind fills the row from a setting
 * and wires the listeners. The companion handlers then keep the toggle, the buttons and their
 * container in step. The toggle switches all channels at once, including SMS, which has no button.
 * Each button switches a single channel, and turning both buttons off unchecks the toggle.
 */
package com.ralmetia.notifications.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.ui.util.gone
import com.ralmetia.ui.util.visible
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.notifications.models.NotificationControlViewModel
import com.ralmetia.notifications.models.NotificationSetting
import com.ralmetia.snui.widget.SNUICircularButton

class NotificationControlViewHolder(private val context: Context,
                                    private val view: View,
                                    val vm: NotificationControlViewModel
) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = view.findViewById(R.id.notif_control_line_title)
    val toggle: ToggleButton = view.findViewById(R.id.notif_control_line_toggle)
    val emailButton: SNUICircularButton = view.findViewById(R.id.notif_control_line_email_circle_button)
    val pushButton: SNUICircularButton = view.findViewById(R.id.notif_control_line_push_circle_button)
    val buttonContainer: LinearLayout = view.findViewById(R.id.notification_control_button_container)

    /**
     * isAnyChannelEnabled reads this, so bind must set it before it computes the toggle state.
     */
    private var item: NotificationSetting? = null

    fun bind(setting: NotificationSetting?) {
        item = setting
        titleView.text = setting?.title
        // The previous row's listener is removed before the checked state is set, so it does not
        // fire for this change.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = isAnyChannelEnabled()
        toggle.setOnCheckedChangeListener { _, checked -> onToggleChanged(this, setting, checked) }
        if (isAnyChannelEnabled()) {
            buttonContainer.visible()
        } else {
            buttonContainer.gone()
        }
        // Both buttons are hidden first because holders are recycled; without this, a row with no
        // editable email channel could show the previous row's button.
        emailButton.gone()
        if (setting?.hasEmail == true && setting.isEmailEditable) {
            emailButton.visible()
            emailButton.label = "EMAIL"
            emailButton.setImageDrawable(ContextCompat.getDrawable(emailButton.context, R.drawable.sn_icon_mail))
            emailButton.depressed = setting.isEmailEnabled
            emailButton.setOnClickListener { clicked -> onEmailClicked(emailButton, this, setting, clicked) }
        }
        pushButton.gone()
        if (setting?.hasPush == true && setting.isPushEditable) {
            pushButton.visible()
            pushButton.label = "APP"
            pushButton.setImageDrawable(ContextCompat.getDrawable(pushButton.context, R.drawable.sn_icon_phone_alert))
            pushButton.depressed = setting.isPushEnabled
            pushButton.setOnClickListener { clicked -> onPushClicked(pushButton, this, setting, clicked) }
        }
    }

    companion object {
        /**
         * Each key is the slug plus a channel suffix. For example, slug "payment_due" with email
         * and SMS sends "payment_due_email" and "payment_due_sms" with the new state, and nothing
         * for push. Button state is set for email and push whenever the channel exists, even if
         * its button is hidden as not editable. With a null setting, only the container changes.
         */
        private fun onToggleChanged(holder: NotificationControlViewHolder, setting: NotificationSetting?, checked: Boolean) {
            if (checked) holder.buttonContainer.visible() else holder.buttonContainer.gone()
            if (setting?.hasEmail == true) holder.emailButton.depressed = checked
            if (setting?.hasPush == true) holder.pushButton.depressed = checked
            if (setting?.hasEmail == true) holder.vm.updateNotificationSetting(setting.slug + "_email", checked)
            if (setting?.hasPush == true) holder.vm.updateNotificationSetting(setting.slug + "_push", checked)
            if (setting?.hasSms == true) holder.vm.updateNotificationSetting(setting.slug + "_sms", checked)
        }

        private fun onEmailClicked(button: SNUICircularButton, holder: NotificationControlViewHolder, setting: NotificationSetting, view: View) {
            // The flipped state is what gets stored, so a button that was on sends false.
            button.depressed = !button.depressed
            holder.vm.updateNotificationSetting(setting.slug + "_email", button.depressed)

            // if both buttons are off, hide the buttons and turn off the toggle.
            if (!button.depressed && !holder.pushButton.depressed) {
                holder.buttonContainer.gone()
                // The toggle's listener is attached, so unchecking it here runs onToggleChanged
                // with false. That sends false again for every channel the setting has, SMS
                // included. If the toggle was already unchecked, the listener does not fire.
                holder.toggle.isChecked = false
            }
        }

        private fun onPushClicked(button: SNUICircularButton, holder: NotificationControlViewHolder, setting: NotificationSetting, view: View) {
            button.depressed = !button.depressed
            holder.vm.updateNotificationSetting(setting.slug + "_push", button.depressed)
            // if both buttons are off, hide the buttons and turn off the toggle.
            if (!button.depressed && !holder.emailButton.depressed) {
                holder.buttonContainer.gone()
                holder.toggle.isChecked = false
            }
        }
    }
    private fun isAnyChannelEnabled(): Boolean {
        // A null item counts as nothing enabled, so the toggle starts unchecked and the container
        // hidden.
        return item?.run { isEmailEnabled || isPushEnabled || isSmsEnabled } ?: false
    }
}
