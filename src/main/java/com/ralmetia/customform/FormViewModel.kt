/*
 * Holds a form and two integer counters in LiveData, so that screens can observe them and they
 * last across configuration changes. Callers on the main thread use the set methods, and the post
 * methods queue a value for delivery from other threads. The page and phase accessors read and
 * write the same two counters as errorCount and pendingCount.
 */
package com.ralmetia.customform

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import com.ralmetia.GlobalApplication
import com.ralmetia.ui.util.postValueOnUi

class FormViewModel(app: Application) : AndroidViewModel(app) {

	private var formLiveData: MutableLiveData<Form> = MutableLiveData()

	private var pendingCountData: MutableLiveData<Int> = MutableLiveData()

	private var errorCountData: MutableLiveData<Int> = MutableLiveData()

	init {
		GlobalApplication.appComponent.inject(this)
	}

	/**
	 * Both counters read 0 until a value is set. getErrorCountValue instead returns null, so
	 * callers can tell "never set" apart from zero.
	 */
	fun getErrorCount(): Int = errorCountData.value ?: 0

	fun getPendingCount(): Int = pendingCountData.value ?: 0

	fun getForm(): Form? = formLiveData.value

	fun getErrorCountValue(): Int? = errorCountData.value

	fun observeForm(owner: LifecycleOwner, obs: Observer<in Form>) {
		formLiveData.observe(owner, obs)
	}

	fun observeErrorCount(owner: LifecycleOwner, obs: Observer<Int>) {
		errorCountData.observe(owner, obs)
	}

	fun setErrorCount(count: Int) {
		// Assigning value must happen on the main thread under LiveData's rules. Use the post
		// methods from other threads.
		errorCountData.value = count
	}

	fun setPendingCount(count: Int) {
		pendingCountData.value = count
	}

	fun postErrorCount(count: Int) {
		// postValue applies the count later on the main thread, so an immediate getErrorCount may
		// still return the old count. If several posts arrive before delivery, only the last is
		// kept.
		errorCountData.postValue(count)
	}

	fun postPendingCount(count: Int) {
		pendingCountData.postValue(count)
	}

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

	/**
	 * Unlike the currentPage property, this returns 0 rather than null before any value is set.
	 */
	fun currentPage(): Int = getErrorCount()

	fun currentPhase(): Int = getPendingCount()

	fun setCurrentPhase(phase: Int) = setPendingCount(phase)
}
