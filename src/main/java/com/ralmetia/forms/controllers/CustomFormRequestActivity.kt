/*
 * Loads one custom form request, whose GUID comes from the intent, and shows its form. If the
 * request needs two-factor authentication, it first opens TwoFactorAuthDialog. The flow is:
 * onCreate calls loadFormRequest, which calls handleFormRequest, which either binds the form or
 * starts the dialog with request code 11. When the dialog returns RESULT_OK, the request is loaded
 * again with refresh set; any other result closes the activity. Each validation check saves the
 * form, and showFormPage completes the request and finishes. Every subscription is registered
 * through addDisposable.
 */
package com.ralmetia.forms.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.common.di.AppComponent
import com.ralmetia.ui.util.showError
import com.ralmetia.ui.util.unsafeLazy
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.customform.CustomFormRequest
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import javax.inject.Inject
import timber.log.Timber

class CustomFormRequestActivity : BaseFormActivity() {

    @Inject
    lateinit var formRequestRepository: FormRequestRepository

    /**
     * The GUID is read from the intent once, on first use, and is empty when the extra is absent.
     * All repository calls use this GUID.
     */
    private val requestGuid : String by unsafeLazy {
        intent.getStringExtra("REQUEST_GUID") ?: ""
    }

    private fun handleFormRequest(formRequest: CustomFormRequest) {
        // The request code 11 sent here is the only one onActivityResult acts on.
        if (formRequest.twoFactorAuthNeed) {
            val intent = Intent(this, TwoFactorAuthDialog::class.java)
            intent.putExtra("origin", 101)
            startActivityForResult(intent, 11)
        } else {
            bindForm(formRequest.form())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadFormRequest()

        // The extra is removed once the snackbar has been shown, so later reads of this intent do
        // not show the message again.
        if (!intent.getStringExtra("show_context_changed").isNullOrBlank()) {
            val snackbar: Snackbar = SnackbarHelper.make(
                findViewById<LinearLayout>(ViewIds.view),
                intent.getStringExtra("show_context_changed") ?: ""
            )
            snackbar.setAction("X") {
                snackbar.dismiss()
            }
                .setDuration(5000)
                .show()
            intent.removeExtra("show_context_changed")
        }

    }
    /**
     * Each validation check saves the current form. A failed save is only logged and does not stop
     * the user.
     */
    override fun onValidationChecked(form: Form) {
        addDisposable(formRequestRepository.saveFormRequest(requestGuid, form)
            .subscribe({ Timber.d("Save successful") }, { Timber.e(it) })
        )

    }

    /**
     * On success the activity returns RESULT_OK to its caller and closes. On failure it stays open
     * and shows error_completing_request.
     */
    override fun showFormPage(form: Form) {
        addDisposable(formRequestRepository.completeFormRequest(requestGuid, form)
            .subscribe(
                {
                    setResult(RESULT_OK)
                    finish()
                },
                {
                    Timber.e(it)
                    val message = getString(R.string.error_completing_request)
                    showError(logUtils, it, message)
                }
            ))
    }

    override fun initComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * The refresh flag is passed straight to the repository. It is true only when reloading after
     * two-factor authentication succeeds.
     */
    fun loadFormRequest(
        refresh: Boolean = false
    ) {
        addDisposable(formRequestRepository.getFormRequest(requestGuid, refresh)
            .subscribe({ handleFormRequest(it) }, { reportError(it) }))
    }

    /**
     * A cancelled or failed two-factor dialog finishes this activity instead of showing the form.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                loadFormRequest(true)
            } else {
                finish()
            }
        }
    }

    companion object
}
