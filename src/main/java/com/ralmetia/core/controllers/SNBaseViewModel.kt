package com.ralmetia.core.controllers

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ralmetia.api.ApiServices
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.showError
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * Base of the screens' view models. Subclasses inject themselves (which also fills these fields);
 * Rx subscriptions and coroutines started here end when the view model is cleared.
 */
open class SNBaseViewModel(val app: Application) : AndroidViewModel(app), CoroutineScope {

	/** Coroutines started on the view model (tryLaunch, launch) end when it is cleared. */
	override val coroutineContext: CoroutineContext
		get() = viewModelScope.coroutineContext

	@Inject lateinit var logUtils: StatsLogger
	@Inject lateinit var snServiceProvider: ApiServices
	@Inject lateinit var userPermissions: PermissionChecker

	private val disposables = CompositeDisposable()

	fun addDisposable(disposable: Disposable?) {
		disposables.add(disposable ?: return)
	}

	/** Runs coroutine in the view model's scope; a failure goes to handleError. */
	fun launchTask(
		coroutineContext: CoroutineContext = Dispatchers.Main,
		coroutine: suspend CoroutineScope.() -> Unit
	): Job = viewModelScope.launch(coroutineContext) {
		try {
			coroutine()
		} catch (e: CancellationException) {
			throw e
		} catch (e: Exception) {
			handleError(e)
		}
	}

	open fun handleError(e: Throwable) {
		Timber.e(e)
		logUtils.logError(e)
	}

	fun handleError2(e: Throwable) = handleError(e)

	open fun handleLoadError(exception: Throwable) = handleError(exception)

	/** Logs [error] and shows [message] (or the generic error text) to the user. */
	open fun reportError(error: Throwable, message: String?) {
		app.showError(logUtils, error, message)
	}

	fun getString(@StringRes resId: Int): String = app.getString(resId)

	override fun onCleared() {
		super.onCleared()
		disposables.clear()
	}
}
