package com.ralmetia.loans.client.activities

import android.app.Activity
import android.os.Bundle
import com.ralmetia.customform.Form
import com.ralmetia.forms.controllers.BaseFormActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.loans.client.store.VoaOrderService
import com.ralmetia.ui.util.showShortToast
import javax.inject.Inject

/**
 * The VOA (verification of assets) order form for a loan or loan app ("VOA_REFRESH_PAIR" extra):
 * loads the order form, and when the last page is passed orders the verification with the
 * entered values, finishing with RESULT_OK once the order is placed.
 */
class VOARequestFormActivity : BaseFormActivity() {

    @Inject
    lateinit var loanRepository: LoanRepository

    @Inject
    lateinit var voaUtils: VoaOrderService

    private val refreshPair: VOARefreshPair? by lazy {
        intent.getParcelableExtra<VOARefreshPair>("VOA_REFRESH_PAIR")
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pair = refreshPair
        if (pair == null) {
            finish()
            return
        }
        addDisposable(voaUtils.fetchVoaForm(pair)
            .subscribe({ form -> bindForm(form) }, { e ->
                reportError(e)
                finish()
            }))
    }

    override fun showFormPage(form: Form) {
        val pair = refreshPair ?: return
        addDisposable(loanRepository.orderVerification(pair, form.getValues())
            .subscribe({ ordered ->
                if (ordered) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showShortToast(getString(R.string.error_completing_request))
                }
            }, { e -> reportError(e) }))
    }

    override fun onValidationChecked(form: Form) {
        // Nothing to keep between pages: the order is placed once, from the last page.
    }
}
