/*
 * Exposes the loading state, a message string resource and the page-load progress to observers as
 * LiveData, each written only through this view model's methods.
 */
package com.ralmetia.loans.client.model

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralmetia.ui.util.updateValue

class LoanStatusViewModel : ViewModel() {
    private val _messageResId = MutableLiveData<Int>()
    private val _loading = MutableLiveData<Boolean>()

    val messageResId: LiveData<Int> get() = _messageResId
    val loading: LiveData<Boolean> get() = _loading

    // The embedded loan app's page-load progress (0–100) and the call forms its screen uses.
    private val _progress = MutableLiveData<Int>()

    /**
     * Returns the same LiveData as the loading property, so both forms observe one state.
     */
    fun loading(): LiveData<Boolean> = _loading

    fun progress(): LiveData<Int> = _progress

    fun updateProgress(progress: Int) {
        _progress.updateValue(progress)
    }

    fun hideLoading() {
        _loading.updateValue(false)
    }

    fun showLoading() {
        _loading.updateValue(true)
    }

    /**
     * Each call publishes a string resource id, which observers read from messageResId.
     */
    fun showMessage(@StringRes string: Int) {
        _messageResId.updateValue(string)
    }
}
