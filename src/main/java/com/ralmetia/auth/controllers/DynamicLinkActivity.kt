package com.ralmetia.auth.controllers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ralmetia.auth.models.RequestModel
import com.ralmetia.auth.utils.DynamicLinkResolver
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.injection.UiInjector
import javax.inject.Inject

/**
 * Receives a link into the app, keeps what it asks for (a disclosure, a form request or a
 * servicer activation code) with the DynamicLinkResolver, and hands over to RalmeTiaMain, which
 * routes to the matching screen once the session is checked.
 */
class DynamicLinkActivity : BaseActivity() {

    @Inject
    lateinit var dynamicLinkResolver: DynamicLinkResolver

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let { requestFrom(it) }?.let { dynamicLinkResolver.setLinkRequest(it) }
        startActivity(Intent(this, RalmeTiaMain::class.java))
        finish()
    }

    // The link's query names what it asks for; a link naming none of them only opens the app.
    private fun requestFrom(link: Uri): RequestModel? {
        val loanGuid = link.getQueryParameter("loan_guid")
        return when {
            link.getQueryParameter("sac_code") != null ->
                RequestModel.SacRequest(link.getQueryParameter("sac_code"))
            link.getQueryParameter("custom_form_request_guid") != null ->
                RequestModel.CustomFormRequest(link.getQueryParameter("custom_form_request_guid"), loanGuid)
            link.getQueryParameter("package_guid") != null || link.getQueryParameter("assignment_guid") != null ->
                RequestModel.DisclosureRequest(loanGuid, link.getQueryParameter("package_guid"), link.getQueryParameter("assignment_guid"))
            else -> null
        }
    }
}
