/*
 * Explains why a VOA refresh failed and offers to send the borrower a fix link. onCreate reads the
 * error type and order GUID from the intent. showErrorDetails then maps the type onto header,
 * description and action texts and decides whether the two fix-link buttons are shown. Both
 * buttons end in sendFixLink, one directly and one through FixLinkDialog with a message, and
 * sendFixLink finishes the activity on both of its paths.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.FixLinkDialog
import com.ralmetia.loans.client.store.VoaOrderService
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.showShortToast
import javax.inject.Inject

class VOARefreshErrorPage : BaseActivity() {

    @Inject
    lateinit var voaUtils: VoaOrderService

    companion object

    //derive error state
    private var errorType: String = ""

    /**
     * Null when the intent has no "ORDER_GUID"; sendFixLink then shows an error toast instead of
     * sending.
     */
    private var orderGuid: String? = null

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.voa_refresh_error)

        navigator.setTitleRes(R.string.voa_page_title)
            .setBackFinish()
            .bind()

        // A missing extra becomes "DEFAULT_ERROR", which matches no case, so it gets the default
        // header, description and action, with both buttons shown.
        errorType = intent.getStringExtra("VOA_REFRESH_ERROR") ?: "DEFAULT_ERROR"
        orderGuid = intent.getStringExtra("ORDER_GUID")

        showErrorDetails()
    }

    private fun sendFixLink(message: String? = null) {
        // Copied to a local so the null check smart-casts, since the property is a var.
        val orderGuid = orderGuid
        if (orderGuid == null) {
            showShortToast(this, resolveString(R.string.error_completing_request))
            finish()
            return
        }
        // The toast comes from the subscribe callback when the result arrives, while finish below
        // runs right after subscribing; a null message is what the plain fix-link button sends.
        bind(voaUtils.sendBorrowerFixLink(orderGuid, message)
            .subscribe { success ->
                if (success) {
                    showShortToast(this, resolveString(R.string.voa_email_sent))
                } else {
                    showShortToast(this, resolveString(R.string.error_completing_request))
                }
            })
        finish()
    }

    private fun resolveString(id: Int): String {
        return applicationContext.resources.getString(id)
    }

    private fun showErrorDetails() {
        // Keeps a drawable the layout already set and falls back to the warning icon only when the
        // view has none.
        val icon = findViewById<ImageView>(ViewIds.errorIcon).drawable
            ?: resources.getDrawable(R.drawable.sn_icon_warning, null)
        findViewById<ImageView>(ViewIds.errorIcon).setImageDrawable(icon)

        // Any type not listed, "RETRIABLE_REFRESH_ERROR" included, gets the default header.
        findViewById<TextView>(ViewIds.errorHeader).text = when (errorType) {
            "REFRESH_PERIOD_EXPIRED" -> resolveString(R.string.voa_error_header_refresh_period_expired)
            "NEEDS_USER_ACTION" -> resolveString(R.string.voa_error_header_user_action)
            "INVALID_CREDENTIALS" -> resolveString(R.string.voa_error_header_invalid_credentials)
            "MFA" -> resolveString(R.string.voa_error_header_mfa)
            "INVALID_CREDENTIALS_NO_ACTION" -> resolveString(R.string.voa_error_header_invalid_credentials_no_action)
            else -> resolveString(R.string.voa_error_header_default)
        }

        // For example, "REFRESH_PERIOD_EXPIRED" hides the description, shows its own action text
        // and hides both buttons below; "MFA" gets its own header and description, the default
        // action and visible buttons.
        if (errorType == "INVALID_CREDENTIALS_NO_ACTION" ||
            errorType == "REFRESH_PERIOD_EXPIRED"
        ) {
            setGone(findViewById<TextView>(ViewIds.errorDescription))
        } else {
            findViewById<TextView>(ViewIds.errorDescription).text = when (errorType) {
                "NEEDS_USER_ACTION" -> resolveString(R.string.voa_error_description_user_action)
                "INVALID_CREDENTIALS" -> resolveString(R.string.voa_error_description_invalid_credentials)
                "MFA" -> resolveString(R.string.voa_error_description_mfa)
                "RETRIABLE_REFRESH_ERROR" -> resolveString(R.string.voa_error_description_retriable)
                else -> resolveString(R.string.voa_error_description_default)
            }
        }

        // Only the retriable error hides the action line; it still has its own description, but
        // its buttons are hidden too.
        if (errorType == "RETRIABLE_REFRESH_ERROR") {
            setGone(findViewById<TextView>(ViewIds.errorAction))
        } else {
            findViewById<TextView>(ViewIds.errorAction).text = when (errorType) {
                "INVALID_CREDENTIALS_NO_ACTION" -> resolveString(R.string.voa_error_action_invalid_credentials)
                "REFRESH_PERIOD_EXPIRED" -> resolveString(R.string.voa_error_action_refresh_period_expired)
                else -> resolveString(R.string.voa_error_action_default)
            }
        }

        // No fix-link buttons for these error types
        if (errorType == "REFRESH_PERIOD_EXPIRED" ||
            errorType == "INVALID_CREDENTIALS_NO_ACTION" ||
            errorType == "RETRIABLE_REFRESH_ERROR"
        ) {
            setGone(findViewById<Button>(ViewIds.fixLinkMessageButton))
            setGone(findViewById<Button>(ViewIds.fixLinkButton))
        } else {
            findViewById<Button>(ViewIds.fixLinkMessageButton).setOnClickListener {
                // Passes sendFixLink by reference so the dialog can call it with a message.
                FixLinkDialog.newInstance(::sendFixLink)
                    .show(supportFragmentManager, "VOARefreshError")
            }

            findViewById<Button>(ViewIds.fixLinkButton).setOnClickListener {
                sendFixLink()
            }
        }
    }
}
