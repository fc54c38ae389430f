/*
 * Lists the current user's licenses in two sections: their own licenses, and their company's. One
 * non-forced loadCurrentProfile call feeds showLicenses, which fills both sections through
 * addLicenseViews. The flag "bx_refresh__home_and_profile_enabled" is read twice, once in onCreate
 * to pick the layout and once per section to pick the row layout and styling. Both reads must
 * agree, because the refreshed rows are added to lists from the refreshed layout.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmetia.injection.UiInjector
import com.ralmetia.common.util.applyItemStyle
import com.ralmetia.ui.util.getStateName
import com.ralmetia.ui.util.lazyOp as lazyFast
import com.ralmetia.ui.util.setMarginBottom
import com.ralmetia.common.util.setMarginEnd
import com.ralmetia.common.util.setMarginStart
import com.ralmetia.ui.util.setMarginTop
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.contacts.LicenseInfo
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.loans.client.AppResources.R
import kotlinx.android.synthetic.main.license_activity.*
import kotlinx.android.synthetic.main.license_view.view.*
import javax.inject.Inject

class LicenseActivity : BaseActivity() {
    @Inject
    lateinit var profileProvider: ProfileRepository

    private val inflater: LayoutInflater by lazyFast { LayoutInflater.from(this) }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transition is overridden before super.onCreate, and again in onResume.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        super.onCreate(savedInstanceState)

        // This flag also decides which row layout addLicenseViews inflates.
        if (userPermissions.isEnabled("bx_refresh__home_and_profile_enabled")) {
            setContentView(R.layout.refreshed_licenses_acivity)
        } else {
            setContentView(R.layout.license_activity)
        }

        navigator.toolbar().setTitleRes(R.string.licenses).bind()

        addDisposable(
            profileProvider
                .loadCurrentProfile(false)
                .subscribe(this::showLicenses, this::reportError, this::onLoadComplete)
        )
    }

    private fun onLoadComplete() {

    }

    private fun showLicenses(profile: LoProfile) {
        // Only the personal section gets the first name; the company section falls back to the
        // default empty name, which is never shown because only licenses_label uses the name.
        addLicenseViews(licenses_label, licenses_list, profile.loLicenses, profile.firstName)
        addLicenseViews(
            company_licenses_label,
            company_licenses_list,
            profile.companyLicenses
        )
        logUtils.logView("license_displayed")
        logUtils.logEvent("LO_licenses_view")
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * An empty list hides both the label and the list. Otherwise the list is cleared before rows
     * are added, so a repeated call does not duplicate rows.
     */
    private fun addLicenseViews(
        labelView: TextView,
        listView: ViewGroup,
        licenses: List<LicenseInfo>,
        loName: String = ""
    ) {
        if (licenses.isEmpty()) {
            labelView.visibility = View.GONE
            listView.visibility = View.GONE
        } else {
            labelView.visibility = View.VISIBLE
            listView.visibility = View.VISIBLE
            listView.removeAllViews()

            if (userPermissions.isEnabled("bx_refresh__home_and_profile_enabled")) {
                // Only the personal label is rewritten with the name; the company label keeps its
                // text from the layout.
                if (labelView.id == licenses_label.id) {
                    labelView.text =
                        getString(R.string.name_licenses_caps, loName)
                }
                // Every row gets small spacing at top, start and end, and only the last row also
                // gets it at the bottom. With 3 licenses, only i = 2 gets the bottom margin.
                for ((i, license) in licenses.withIndex()) {
                    val view =
                        inflater.inflate(R.layout.refreshed_license_view, listView, false)

                    applyItemStyle(view)

                    view.setMarginTop(resources.getDimension(R.dimen.element_spacing_small).toInt())
                    view.setMarginStart(resources.getDimension(R.dimen.element_spacing_small).toInt())
                    view.setMarginEnd(resources.getDimension(R.dimen.element_spacing_small).toInt())

                    if (licenses.size - 1 == i) {
                        view.setMarginBottom(resources.getDimension(R.dimen.element_spacing_small).toInt())
                    }

                    // The refreshed rows show a state name from getStateName, while the legacy
                    // branch below shows the raw stateCode.
                    view.licenseState.text = getStateName(license.stateCode)
                    view.licenseNumber.text = license.stateLicense

                    listView.addView(view)
                }
            } else {
                for (license in licenses) {
                    val view = inflater.inflate(R.layout.license_view, listView, false)
                    view.licenseState.text = license.stateCode
                    view.licenseNumber.text = license.stateLicense
                    listView.addView(view)
                }
            }
        }
    }

    companion object
}
