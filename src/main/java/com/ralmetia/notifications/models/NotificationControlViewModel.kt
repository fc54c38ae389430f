/*
 * Loads the notification settings list through a GraphQL query and sends single on/off changes
 * through a mutation, publishing each outcome to LiveData. Both calls run on Dispatchers.Default
 * through tryLaunch and send failures to handleError. The mutation reads the account from
 * sessionStorage, which dependency injection fills in the initializer.
 */
package com.ralmetia.notifications.models

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.ui.mapping.toNotifications
import com.ralmetia.ui.util.autoCleanup
import com.ralmetia.ui.util.liveDataValue
import com.ralmetia.ui.util.tryLaunch
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import unnamed.NotificationSettingsQuery
import unnamed.UpdateNotificationSettingMutation

class NotificationControlViewModel(app: Application) : SNBaseViewModel(app) {
	init {
		GlobalApplication.appComponent.inject(this)
	}

	/**
	 * Filled by the inject call in init; because it is lateinit, reading it before that would
	 * throw.
	 */
	@Inject lateinit var sessionStorage: SessionStorage

	private val mutableNotifications = MutableLiveData<List<Notification>>()
	val notificationSettings: LiveData<List<Notification>> = mutableNotifications

	private val mutableUpdateResult = MutableLiveData<Boolean>()
	val updateResult: LiveData<Boolean> = mutableUpdateResult

	/** The notification types and their settings (notificationSettings). */
	val notifications: LiveData<List<Notification>>
		get() = notificationSettings

	/**
	 * Same as getNotifications; each call starts a new query.
	 */
	fun loadNotifications() = getNotifications()

	fun updateNotificationSetting(slug: String, value: Boolean) {
		val accountType = sessionStorage.account.type.toString()
		val accountGuid = sessionStorage.account.guid

		// The account type and guid travel with each change, so the setting applies to whichever
		// account sessionStorage holds when this is called.
		val mutation = UpdateNotificationSettingMutation(slug, value, accountType, accountGuid)
		tryLaunch(
			Dispatchers.Default,
			block = {
				val updateResult = snServiceProvider.apolloService.mutate(mutation).await()
				val result = updateResult.data?.updateNotificationSetting?.success == true

				mutableUpdateResult.run {
					// Publishes true only when data and updateNotificationSetting are both present
					// and success is true; a null anywhere along the way gives false.
					liveDataValue = result
					autoCleanup()
				}
			},
			onError = this::handleError)
	}

	fun getNotifications() {
		tryLaunch(
			Dispatchers.Default,
			block = {
				val query = NotificationSettingsQuery()
				val response = snServiceProvider.apolloService.query(query).await()
				val settings = response.toNotifications()

				mutableNotifications.run {
					liveDataValue = settings
					autoCleanup()
				}
			},
			onError = this::handleError
		)
	}
}
