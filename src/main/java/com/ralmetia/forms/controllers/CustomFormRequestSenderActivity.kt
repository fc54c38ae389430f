/*
 * Hosts a ProfileFormFragment for the form type and loan id passed in the intent. The screen title
 * is set to the form type's name.
 */
package com.ralmetia.forms.controllers

import android.os.Bundle
import android.view.View
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.common.di.AppComponent
import com.ralmetia.ui.util.setGone as goneView
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.controllers.ContainerActivity
import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.loans.client.model.LoanIdentifier

class CustomFormRequestSenderActivity : ContainerActivity() {
    /**
     * When the "FORM_TYPE" extra is missing, the form type falls back to one built from two empty
     * strings.
     */
    val formType: AllowableCustomFormRequest by lazy {
        intent.getParcelableExtra<AllowableCustomFormRequest>("FORM_TYPE") ?: AllowableCustomFormRequest("", "")
    }

    override fun initComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<View>(ViewIds.progress_bar)
            .goneView()

        navigator.newRoot().setTitle(formType.name()).commit()
    }

    /**
     * The loan id extra is passed through as-is and may be null.
     */
    override fun createInitialFragment(): BaseFragment =
        ProfileFormFragment.newInstance(formType, intent.getParcelableExtra<LoanIdentifier>("abstract_loan_id"))
}
