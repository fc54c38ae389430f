/*
 * Holds the current loan app and its editable flag as LiveData for screens to observe. setLoanApp
 * seeds both values from the new app, then swaps the repository subscription so later editable
 * updates for that loan app id flow into the flag. onCleared disposes that subscription. The
 * repository is field-injected in init, before any call to setLoanApp can use it.
 */
package com.ralmetia.loans.client.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ralmetia.GlobalApplication
import com.ralmetia.customform.CustomFormPhaseLabel
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.ui.util.LiveDataUtils
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class LoanAppViewModel(app: Application) : AndroidViewModel(app) {
    private val loanApp = MutableLiveData<LoanApp>()
    private var editable = MutableLiveData<Boolean>()
    private var loanAppSubscription: Disposable? = null

    init {
        GlobalApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var loanAppsRepository: LoanAppsRepository

    val isEditable: Boolean
        get() = editable.value ?: false

    fun currentLoanApp(): LoanApp? {
        return loanApp.value
    }

    /**
     * Uses the app's own labels when it has them; otherwise it builds one default label per phase,
     * so totalPhases 3 gives labels 0, 1 and 2, and no app gives an empty list.
     */
    val phaseLabels: List<CustomFormPhaseLabel>
        get() = currentLoanApp()?.phaseLabels
            ?: (0 until (currentLoanApp()?.totalPhases ?: 0)).map { CustomFormPhaseLabel(it) }

    fun observeEditable(owner: LifecycleOwner, observer: Observer<Boolean>) {
        editable.observe(owner, observer)
    }

    fun observeLoanApp(owner: LifecycleOwner, observer: Observer<LoanApp>) {
        loanApp.observe(owner, observer)
    }

    // Call forms the loan app details screen uses.
    fun observe(owner: LifecycleOwner, observer: Observer<LoanApp>) = observeLoanApp(owner, observer)

    fun postLoanApp(newLoanApp: LoanApp) = setLoanApp(newLoanApp)

    @JvmName("isEditableNow")
    fun isEditable(): Boolean = isEditable

    fun setLoanApp(newLoanApp: LoanApp) {
        LiveDataUtils.updateValue(this.loanApp, newLoanApp)
        LiveDataUtils.updateValue(editable, newLoanApp.isAllowEdit)
        // The old subscription watches the previous loan app's id, so it is dropped before
        // subscribing for the new one.
        if (loanAppSubscription?.isDisposed == false) {
            loanAppSubscription?.dispose()
        }
        loanAppSubscription = loanAppsRepository.observeEditable(newLoanApp.loanAppId).subscribe({
            updateEditable(it)
        }) { logError(it) }
    }

    private fun updateEditable(isEditable: Boolean) {
        // A value equal to the current flag is not passed on to the LiveData.
        if (editable.value != isEditable) {
            LiveDataUtils.updateValue(editable, isEditable)
        }
    }

    private fun logError(err: Throwable) {
        err.printStackTrace()
    }

    override fun onCleared() {
        loanAppSubscription?.dispose()
        super.onCleared()
    }
}
