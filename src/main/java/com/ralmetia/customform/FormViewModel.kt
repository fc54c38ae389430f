package com.ralmetia.customform

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.d0
import androidx.lifecycle.e0
import androidx.lifecycle.t
import androidx.lifecycle.e
import androidx.lifecycle.h
import androidx.lifecycle.l
import androidx.lifecycle.o
import com.ralmetia.GlobalApplication
import com.ralmetia.ui.util.postValueOnUi

/**
 * Holds the current form together with its pending and error counts for the screens that share it.
 */
class FormViewModel(app: Application) : AndroidViewModel(app) {

	private var formLiveData: d0<Form> = d0()

	private var pendingCountData: d0<Int> = d0()

	private var errorCountData: d0<Int> = d0()

	init {
		// Injection runs at construction, before any caller can reach the members.
		GlobalApplication.appComponent.inject(this)
	}

	fun getErrorCount(): Int = errorCountData.e() ?: 0

	fun getPendingCount(): Int = pendingCountData.e() ?: 0

	fun getForm(): Form? = formLiveData.e()

	fun getErrorCountValue(): Int? = errorCountData.e()

	fun observeForm(owner: t, obs: e0<in Form>) {
		formLiveData.h(owner, obs)
	}

	fun observeErrorCount(owner: t, obs: e0<Int>) {
		errorCountData.h(owner, obs)
	}

	fun setErrorCount(count: Int) {
		errorCountData.l(count)
	}

	fun setPendingCount(count: Int) {
		pendingCountData.l(count)
	}

	fun postErrorCount(count: Int) {
		errorCountData.o(count)
	}

	fun postPendingCount(count: Int) {
		pendingCountData.o(count)
	}

	/**
	 * Posted on the UI thread, so it can be called from a background thread.
	 */
	fun postForm(form: Form) = postValueOnUi(formLiveData, form)

	/** The current page index, the errorCount the form screens read and write. */
	var errorCount: Int
		@JvmName("errorCountProperty") get() = getErrorCount()
		@JvmName("errorCountProperty") set(value) = setErrorCount(value)

	/** The current phase index. */
	var pendingCount: Int
		@JvmName("pendingCountProperty") get() = getPendingCount()
		@JvmName("pendingCountProperty") set(value) = setPendingCount(value)

	val form: Form?
		@JvmName("formProperty") get() = getForm()

	val errorCountValue: Int?
		@JvmName("errorCountValueProperty") get() = getErrorCountValue()

	/** The current page, null before any page is set. */
	val currentPage: Int?
		@JvmName("currentPageProperty") get() = getErrorCountValue()

	fun currentPage(): Int = getErrorCount()

	fun currentPhase(): Int = getPendingCount()

	fun setCurrentPhase(phase: Int) = setPendingCount(phase)
}
