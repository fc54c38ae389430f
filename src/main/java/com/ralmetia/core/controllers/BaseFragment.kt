/*
 * Base fragment that gives subclasses injection at creation, two lifetimes for Rx subscriptions,
 * error reporting, keyboard hiding and a Custom Tabs service bound on demand.
 * observeConnectionStatus binds once, caches the result and keeps the returned connection.
 * unbindCustomTabs runs when the view is destroyed and again when the fragment is destroyed. It
 * disposes the fragment's own subscriptions, unbinds that connection and clears the cache, so the
 * next call binds again.
 */
package com.ralmetia.core.controllers

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.content.Context
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ralmetia.GlobalApplication
import com.ralmetia.injection.UiInjector
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.bindCustomTabs
import com.ralmetia.ui.util.runDelayed
import com.ralmetia.ui.util.showError
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class BaseFragment: Fragment() {

	@Inject lateinit var logUtils: StatsLogger

	private val viewModel: SNBaseViewModel by viewModels()
	/**
	 * Subscriptions scoped to this fragment and disposed in unbindCustomTabs;
	 * addViewModelDisposable sends others to viewModel, which outlives view recreation.
	 */
	private var disposables: CompositeDisposable = CompositeDisposable()
	private var customTabsConnection: CustomTabsServiceConnection? = null

	/**
	 * Cached bind result holding the flag read by extractConnected and the connection; null means
	 * no bind has started since the last unbind.
	 */
	private var connectionStatus: Single<Pair<Boolean, CustomTabsServiceConnection?>>? = null

	private fun unbindCustomTabs() {
		// A disposed CompositeDisposable also disposes anything added to it later, so a fresh one
		// replaces it; the size check skips this when nothing was added.
		if (disposables.size() > 0) {
			disposables.dispose()
			disposables = CompositeDisposable()
		}
		customTabsConnection?.apply {
			// unbindService throws if the connection is not registered; the error is only printed,
			// and the fields below are still cleared.
			try {
				context?.unbindService(this)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		customTabsConnection = null
		connectionStatus = null
	}

	/**
	 * A null disposable is ignored, so callers can pass the result of a safe call directly.
	 */
	protected fun addDisposable(disposable: Disposable?) { disposables.add(disposable ?: return) }

	protected fun addViewModelDisposable(disposable: Disposable) {
		viewModel.addDisposable(disposable)
	}

	protected fun addSubscription(disposable: Disposable?) = addDisposable(disposable)

	/** Keeps the subscription for as long as the fragment's view model lives. */
	protected fun Disposable.addToViewModel() = addViewModelDisposable(this)

	open fun showError() = reportError(null)

	/** A failed load: reported like any other error. */
	open fun handleLoadError(throwable: Throwable) = reportError(throwable)
	/**
	 * showError and handleLoadError both end here, so overriding this changes both; nothing is
	 * shown when the fragment has no context.
	 */
	open fun reportError(throwable: Throwable?) {
		this.context?.showError(logUtils, throwable)
	}

	fun hideKeyboard() {
		// Returns early if activity is null, as there is no input manager to use.
		val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
		val currentFocusedView = activity?.currentFocus ?: return
		inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
	}

	// Returns null when the fragment is not attached to a context
	fun postToHandler(delay: Long = 0L, codeToRun: () -> Unit) =
			this.context?.runDelayed(delay, codeToRun)

	protected fun observeConnectionStatus(): Single<Boolean> {

		// The bind happens once until unbound; cache() shares the one result with every caller, and
		// the eager subscribe starts the bind even if nobody else subscribes.
		if (connectionStatus == null) {
			// With no context this stays null, so the call returns false and a later call tries to
			// bind again.
			connectionStatus = context?.bindCustomTabs()
					?.doOnSuccess(::onCustomTabsConnected)
					?.cache()
			addDisposable(
					connectionStatus
							?.subscribe()
			)
		}
		return connectionStatus?.map(::extractConnected) ?: Single.just(false)
	}

	private fun onCustomTabsConnected(customTabsConnectionWithStatus: Pair<Boolean, CustomTabsServiceConnection?>) {
		customTabsConnection = customTabsConnectionWithStatus.second
	}

	private fun extractConnected(customTabsConnectionWithStatus: Pair<Boolean, CustomTabsServiceConnection?>): Boolean {
		return customTabsConnectionWithStatus.first
	}

	/**
	 * Replaces any existing arguments and returns this for chaining; bundleOf throws for value
	 * types a Bundle cannot hold.
	 */
	fun withArguments(vararg pairs: Pair<String, Any>): BaseFragment {
		arguments = bundleOf(*pairs)
		return this
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		inject(GlobalApplication.appComponent)
	}

	protected abstract fun inject(appComponent: UiInjector)

	override fun onDestroy() {
		super.onDestroy()
		unbindCustomTabs()
	}

	/**
	 * Runs before onDestroy, so the second unbind in onDestroy usually finds little or nothing
	 * left to release.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		unbindCustomTabs()
	}
}
