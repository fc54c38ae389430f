/*
 * Shows the user's notification settings in a pull-to-refresh list backed by
 * NotificationControlViewModel. While a load is in progress, an animation view stands in place of
 * the list. When the settings arrive, the list replaces the animation and refreshing stops. A
 * failed setting update shows an error message and reloads the settings.
 */
package com.ralmetia.notifications.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.notifications.models.NotificationControlViewModel
import com.ralmetia.notifications.models.NotificationSetting
import com.ralmetia.notifications.ui.NotificationControlAdapter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_notification_control.*

class NotificationControlActivity : BaseActivity() {
    private val viewModel by viewModels<NotificationControlViewModel>()

    @Inject
    lateinit var toaster: MessageDisplayer

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification_control)

        navigator
            .setTitle(getString(R.string.notification_control_title))
            .setBackListener { onBackPressed() }
            .bind()

        recyclerView.apply {
            adapter = NotificationControlAdapter(applicationContext, viewModel)
            layoutManager = LinearLayoutManager(applicationContext)
                .apply { orientation = RecyclerView.VERTICAL }
        }

        refreshLayout.setOnRefreshListener { onRefreshRequested() }

        viewModel.loadNotifications()

        viewModel.notifications.observe(this, ::showItems)
        viewModel.updateResult.observe(this, ::onSettingChanged)
    }

    private fun showItems(items: List<NotificationSetting>) {
        lottieView.setGone()
        recyclerView.setVisible()
        refreshLayout.isRefreshing = false

        // Only settings with at least one editable channel are listed. A setting whose email, push
        // and SMS are all non-editable is hidden.
        updateAdapter(items.filter { it.isEmailEditable || it.isPushEditable || it.isSmsEditable })
    }

    // The as? cast makes this a no-op if the adapter is not a NotificationControlAdapter.
    private fun updateAdapter(items: List<NotificationSetting>) {
        (recyclerView.adapter as? NotificationControlAdapter)?.submitList(items)
    }

    private fun showRefreshing() {
        refreshLayout.isRefreshing = true
    }

    // Hides the list and shows the animation until showItems receives the reloaded settings and
    // reverses this.
    private fun onRefreshRequested() {
        recyclerView.setGone()
        lottieView.setVisible()
        viewModel.loadNotifications()
    }

    // A successful update needs no action here. Only a failure triggers the message and reload.
    private fun onSettingChanged(success: Boolean) {
        if (!success) {
            val message = application.getString(R.string.notification_control_error_setting)
            toaster.showMessage(message)
            // The spinner is started through the layout's message queue. showItems clears it when
            // the reload delivers.
            refreshLayout.post { showRefreshing() }
            viewModel.loadNotifications()
        }
    }
}
