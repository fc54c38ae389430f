package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.ralmetia.api.ApiServices
import com.ralmetia.contact.model.ProspectPost
import com.ralmetia.contact.model.SelectedProfile
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contact.model.ShareViewModel
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The last step of the share flow that ShareRequest.share opens once the share type and mode are
 * known: with the profile being shared loaded (BaseShareActivity), it walks ShareViewModel's pages
 * (who to share with, the partner, the preview, how to share, the email) and then sends the app by
 * email or text and records the recipient as a prospect.
 */
class ShareActivity : BaseShareActivity() {

    @Inject
    lateinit var serviceProvider: ApiServices

    private val viewModel: ShareViewModel by viewModels()
    private var profile: SelectedProfile? = null

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_activity)
        navigator.setBackListener { onBackPressed() }.bind()
    }

    override fun onSelectedProfile(profile: SelectedProfile) {
        this.profile = profile
        viewModel.actionLabel.observe(this) { findViewById<TextView>(ViewIds.share_action_label).text = it }
        viewModel.pageOneVisibility.observe(this, findViewById(ViewIds.share_page_one))
        viewModel.pageTwoVisibility.observe(this, findViewById(ViewIds.share_page_two))
        viewModel.pageThreeVisibility.observe(this, findViewById(ViewIds.share_page_three))
        viewModel.pageFourVisibility.observe(this, findViewById(ViewIds.share_page_four))
        viewModel.pageFiveVisibility.observe(this, findViewById(ViewIds.share_page_five))
        viewModel.startShare(shareData, profile)

        findViewById<EditText>(ViewIds.share_first_name).setText(shareData.firstName)
        findViewById<EditText>(ViewIds.share_last_name).setText(shareData.lastName)
        findViewById<EditText>(ViewIds.share_email_input).setText(shareData.email)
        findViewById<EditText>(ViewIds.share_phone_input).setText(shareData.phone)
        findViewById<TextView>(ViewIds.share_partner_text).text = profile.partner?.fullName.orEmpty()
        findViewById<TextView>(ViewIds.share_preview_text).text = profile.getActiveServicer().fullName

        findViewById<Button>(ViewIds.share_continue_button).setOnClickListener { onContinue() }
        findViewById<Button>(ViewIds.share_by_email_button).setOnClickListener { viewModel.skipToFinalStage() }
        findViewById<Button>(ViewIds.share_by_text_button).setOnClickListener { share(isSms = true) }
        findViewById<Button>(ViewIds.share_send_email_button).setOnClickListener { share(isSms = false) }
    }

    /**
     * Copies the typed recipient into the request. ShareViewModel keeps the request's fields under
     * its own setter names: setRecipientPhone writes the last name and setRecipientAddress the
     * phone.
     */
    private fun onContinue() {
        viewModel.setRecipientName(findViewById<EditText>(ViewIds.share_first_name).text.toString())
        viewModel.setRecipientPhone(findViewById<EditText>(ViewIds.share_last_name).text.toString())
        viewModel.setRecipientEmail(findViewById<EditText>(ViewIds.share_email_input).text.toString())
        viewModel.setRecipientAddress(findViewById<EditText>(ViewIds.share_phone_input).text.toString())
        viewModel.advanceStage()
    }

    private fun share(isSms: Boolean) {
        val selected = profile ?: return
        val servicer = selected.getActiveServicer()
        val request = viewModel.shareRequest.value ?: shareData
        addDisposable(contactUtils.getSharingContentWithFallback(servicer).subscribe({ content ->
            contactUtils.shareByTextOrEmailIntent(this, servicer, content, viewModel.getShareRole(),
                if (isSms) "" else viewModel.getRecipientEmail(), request.phone, null, isSms)
            recordProspect(selected, isSms)
        }, { reportError(it) }))
    }

    /** The recipient is recorded as a prospect of the shared profile; the screen then closes. */
    private fun recordProspect(selected: SelectedProfile, isSms: Boolean) {
        val prospect = viewModel.buildRequest(viewModel.getShareRole() == ShareType.PARTNER, "").apply {
            sentText = isSms
            sentEmail = !isSms
        }
        addDisposable(serviceProvider.service.createProspect(ProspectPost(selected.getActiveServicer().contactId, prospect))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finishShared() }, { reportError(it); finishShared() }, { finishShared() }))
    }

    private fun finishShared() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        if (!viewModel.goBack()) super.onBackPressed()
    }
}
