package com.ralmetia.customform

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.d0
import androidx.lifecycle.e0
import androidx.lifecycle.t
import com.ralmetia.GlobalApplication
import com.ralmetia.ui.util.postValueOnUi

/**
 * Holds the current form together with its pending and error counts for the screens that share it.
 */
class FormViewModel(app: Application) : AndroidViewModel(app) {

	private var formLiveData: d0<Form> = d0()

	private var pendingCount: d0<Int> = d0()

	private var errorCount: d0<Int> = d0()

	init {
		// Injection runs at construction, before any caller can reach the members.
		GlobalApplication.component.injectFormViewModel(this)
	}

	fun getErrorCount(): Int = errorCount.e() ?: 0

	fun getPendingCount(): Int = pendingCount.e() ?: 0

	fun getForm(): Form? = formLiveData.e()

	fun getErrorCountValue(): Int? = errorCount.e()

	fun observeForm(owner: t, obs: e0<Form>) {
		formLiveData.h(owner, obs)
	}

	fun observeErrorCount(owner: t, obs: e0<Int>) {
		errorCount.h(owner, obs)
	}

	fun setErrorCount(count: Int) {
		errorCount.l(count)
	}

	fun setPendingCount(count: Int) {
		pendingCount.l(count)
	}

	fun postErrorCount(count: Int) {
		errorCount.o(count)
	}

	fun postPendingCount(count: Int) {
		pendingCount.o(count)
	}

	/**
	 * Posted on the UI thread, so it can be called from a background thread.
	 */
	fun postForm(form: Form) = postValueOnUi(formLiveData, form)
}
