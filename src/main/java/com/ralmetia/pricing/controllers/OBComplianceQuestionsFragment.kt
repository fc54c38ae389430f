/*
 * Shows the onboarding compliance questions as a custom form hosted by OBActivity, whose quote
 * live data supplies the form to render. Each quote emission first dismisses the activity's open
 * dialogs and then applies the form, and dialogs are dismissed again when the view or the fragment
 * is torn down. A submitted page goes back to the activity rather than paging locally, and the
 * close menu item finishes the activity.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.customform.Form
import com.ralmetia.forms.controllers.CustomFormFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.setGone

class OBComplianceQuestionsFragment : CustomFormFragment() {
    /**
     * Every lifecycle method here depends on this cast, which throws IllegalArgumentException when
     * the fragment is hosted by any activity other than OBActivity.
     */
    private fun getObActivity(): OBActivity {
        return requireActivity() as? OBActivity
            ?: throw IllegalArgumentException("Fragment created on wrong activity")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<View>(ViewIds.form_hidden_view)?.setGone()
        getObActivity().quoteLiveData.observe(viewLifecycleOwner) {
            getObActivity().dismissDialogs()
            applyForm(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getObActivity().dismissDialogs()
    }

    override fun onDestroy() {
        super.onDestroy()
        getObActivity().dismissDialogs()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.custom_form_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.custom_form_close -> {
                getObActivity().finish()
                super.onOptionsItemSelected(item)
            }

            else -> false
        }
    }

    /**
     * Left as a no-op, because the form reaches the activity through showFormPage instead.
     */
    override fun onFormValidated(form: Form) = Unit

    override fun showFormPage(form: Form) {
        getObActivity().submitCustomForm(form)
    }
}
