/*
 * Fetches a page URL from the API service using the page number, phase number and key from the
 * intent, then opens it and finishes. A non-cancelable loading dialog covers the screen meanwhile,
 * and back presses do nothing. onStart must have assigned pendingResult before the URL arrives,
 * because openLink acts only through it and passes its Boolean to the link opener. Every failure
 * path logs, shows a toast at the top and finishes.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.contacts.Link
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.VoaUrl
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import io.reactivex.Single
import javax.inject.Inject

class VOABouncerActivity : BaseActivity() {

    @Inject
    lateinit var voaService : LoanRepository

    @Inject
    lateinit var linkFactory : LoanAppsRepository

    @Inject
    lateinit var logger : CustomSettingsRepository

    @Inject
    lateinit var dataStore : AppPreferences

    @Inject
    lateinit var sessionManager : SessionStorage

    @Inject
    lateinit var snServiceProvider : ApiServices

    companion object


    /**
     * Assigned from chatEnabledStream in each onStart and subscribed to in openLink.
     */
    private var pendingResult : Single<Boolean>? = null

    private var progressDialog : LoadingDialog? = null


    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun finish() {
        super.finish()
        // Zero animations, so the activity closes without a visible exit transition.
        overridePendingTransition(0, 0)
    }

    // disable back
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val progressDialog = LoadingDialog(this, R.string.progress_please_wait)
        progressDialog.show()
        // Not cancelable, so together with the empty onBackPressed the user cannot leave while the
        // fetch runs.
        progressDialog.setCancelable(false)
        this.progressDialog = progressDialog

        // The fetch runs on every creation, including recreation from saved state.
        run {
            // A missing page or phase number is sent as -1.
            val pageNumber = intent.getIntExtra("page_number", -1)
            val phaseNumber = intent.getIntExtra("phase_number", -1)
            val key = intent.getStringExtra("key") ?: ""
            addDisposable(snServiceProvider.service.fetchPage(pageNumber, phaseNumber, "1", key, "com.ralmetia.loans.client.s__7470")
                .subscribe({ onUrlReceived(it) }, {
                    it.printStackTrace()
                    logUtils.logError(it)
                    showErrorAndFinish()
                }))
        }
    }

    override fun onStart() {
        super.onStart()
        pendingResult = chatEnabledStream
    }

    override fun onDestroy() {
        // Dismissed here so the dialog window is not left attached to a destroyed activity.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    private fun onUrlReceived(url : VoaUrl) {
        openLink(url.url)
    }

    private fun openLink(url: String) {
        val link = Link(linkUrl = url)
        val disposable = pendingResult?.subscribe({ ok ->
            com.ralmetia.ui.util.openLink(this, link, ok)
            // Finishes right after handing the link off, whatever the Boolean was.
            finish()
        },
            {
                logUtils.logError(it)
                it.printStackTrace()
                showErrorAndFinish()
            })
        bind(disposable)
    }

    private fun showErrorAndFinish() {
        // Reached from subscribe error callbacks whose thread is not set here, so the toast and
        // finish are posted to the UI thread.
        runOnUiThread {
            val t = Toast.makeText(this, R.string.there_was_an_issue, Toast.LENGTH_LONG)
            t.setGravity(Gravity.TOP, 0, 0)
            t.show()
            finish()
        }
    }
}
