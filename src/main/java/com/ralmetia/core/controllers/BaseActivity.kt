package com.ralmetia.core.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralmetia.GlobalApplication
import com.ralmetia.app.di.service.ToolbarBuilder
import com.ralmetia.auth.utils.ActivityGuard
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.injection.UiInjector
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.bindCustomTabs
import com.ralmetia.ui.util.showError
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Base of every screen: injects the shared dependencies, sends logged-out users back to the start
 * (ActivityGuard), keeps the screen's Rx subscriptions and in-app broadcast receivers until
 * onDestroy, and holds the toolbar builder.
 */
abstract class BaseActivity : AppCompatActivity() {

	@Inject lateinit var activityPermissions: ActivityGuard
	@Inject lateinit var logUtils: StatsLogger
	@get:JvmName("userPermissionsChecker")
	@Inject lateinit var userPermissions: PermissionChecker

	private val disposables = CompositeDisposable()
	private val receivers = mutableListOf<BroadcastReceiver>()

	@get:JvmName("navigatorBuilder")
	val navigator: ToolbarBuilder by lazy { ToolbarBuilder(this, userPermissions) }

	fun getNavigator(): ToolbarBuilder = navigator

	abstract fun initComponent(appComponent: UiInjector)

	override fun onCreate(savedInstanceState: Bundle?) {
		initActivity(savedInstanceState, true)
	}

	/**
	 * Runs the framework's onCreate; with inject the dependencies are injected now and the guard
	 * checked, otherwise the caller injects later through initComponent.
	 */
	fun initActivity(savedInstanceState: Bundle?, inject: Boolean) {
		super.onCreate(savedInstanceState)
		if (inject) {
			initComponent(GlobalApplication.appComponent)
			activityPermissions.ensureAllowed(this)
		}
	}

	/** Sets the layout; with hideActionBar the screen shows without the action bar. */
	fun setContentLayout(layoutResId: Int, hideActionBar: Boolean) {
		setContentView(layoutResId)
		if (hideActionBar) supportActionBar?.hide()
	}

	fun addDisposable(disposable: Disposable?) {
		disposables.add(disposable ?: return)
	}

	open fun reportError(throwable: Throwable?) {
		showError(logUtils, throwable)
	}

	fun handleError(throwable: Throwable?) = reportError(throwable)

	/** A failed load: reported like any other error. */
	open fun handleLoadError(throwable: Throwable) = reportError(throwable)

	fun getUserPermissions(): PermissionChecker = userPermissions

	/** Whether the user has chat, so screens can offer it (e.g. the custom tab's chat button). */
	fun isChatAvailable(): Boolean = userPermissions.checkPermission("chatEnabled")

	fun hideKeyboard() {
		val view = currentFocus ?: return
		val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		inputManager.hideSoftInputFromWindow(view.windowToken, 0)
	}

	/** Runs handler on each in-app broadcast of action until this screen is destroyed. */
	fun registerReceiver(action: String, handler: () -> Unit) {
		val receiver = object : BroadcastReceiver() {
			override fun onReceive(context: Context?, intent: Intent?) = handler()
		}
		receivers.add(receiver)
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter(action))
	}

	fun sendBroadcast(action: String) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action))
	}

	fun sendBusBroadcast(action: String) = sendBroadcast(action)

	// The names the screens use for addDisposable.
	fun bind(disposable: Disposable?) = addDisposable(disposable)

	fun addSubscription(disposable: Disposable?) = addDisposable(disposable)

	fun bindDisposable(disposable: Disposable?) = addDisposable(disposable)

	/** Whether the screen is ready for use; screens that load first (chat) say when they are. */
	open fun isEnabled2(): Boolean = true

	/** A load that found nothing: reported like an error without a cause. */
	open fun handleEmptyResult() = reportError(null)

	/** Shows the soft keyboard if it is hidden, hides it if it is showing. */
	fun toggleKeyboard() {
		val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		@Suppress("DEPRECATION")
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
	}

	private var customTabsConnection: CustomTabsServiceConnection? = null

	/**
	 * Binds the browser's Custom Tabs service once for this screen; emits whether links can open in a
	 * Custom Tab. The connection is released in onDestroy.
	 */
	fun openCustomTabService(): Single<Boolean> =
		bindCustomTabs()
			.doOnSuccess {
				customTabsConnection?.let { old ->
					try {
						unbindService(old)
					} catch (e: IllegalArgumentException) {
						// Not bound.
					}
				}
				customTabsConnection = it.second
			}
			.map { it.first }

	/** A fresh [openCustomTabService] on each read (the flag that openLink takes). */
	@get:JvmName("chatEnabledStreamValue")
	val chatEnabledStream: Single<Boolean>
		get() = openCustomTabService()

	fun getChatEnabledStream(): Single<Boolean> = openCustomTabService()

	/** The toolbar and the bottom bar that the screen's layout includes. */
	val toolbarHelper: ScreenBars by lazy { ScreenBars(this) }

	val bottomNavHelper: ScreenBars
		get() = toolbarHelper

	override fun onDestroy() {
		super.onDestroy()
		customTabsConnection?.let {
			try {
				unbindService(it)
			} catch (e: IllegalArgumentException) {
				// Not bound.
			}
		}
		disposables.clear()
		receivers.forEach { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
		receivers.clear()
	}
}
