package com.ralmetia.core.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralmetia.GlobalApplication
import com.ralmetia.app.di.service.ToolbarBuilder
import com.ralmetia.auth.utils.ActivityGuard
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.injection.UiInjector
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.showError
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

	override fun onDestroy() {
		super.onDestroy()
		disposables.clear()
		receivers.forEach { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
		receivers.clear()
	}
}
