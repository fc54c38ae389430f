/*
 * Runs a two-factor prompt as an activity that steps through screens sharing one layout: choose a
 * method, enter the code that was sent, and optionally confirm a phone number. The current screen
 * is known only from the text on primaryAction and secondaryAction, which the click handlers
 * compare with custom strings to choose the next step. The view model sends the method list and
 * validation results through LiveData observers. The caller's "origin" extra decides how
 * finishWithResult returns the assignment and action option.
 */
package com.ralmetia.twoFactorAuth.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.RadioButton

import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.auth.model.SessionApiResult as AuthMethodsResult
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.AppResources.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.two_factor_auth_dialog.*
import kotlinx.android.synthetic.main.two_factor_auth_dialog.title as dialogTitle

class TwoFactorAuthDialog : BaseActivity() {

    @Inject
    internal lateinit var dataProvider: AppPreferences
    @Inject
    internal lateinit var customResources: CustomSettingsRepository

    private val viewModel: TwoFactorAuthViewModel by viewModels()


    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.two_factor_auth_dialog)
        viewModel.authMethods.observe(this) { authMethodsResult ->
            populateAuthMethods(authMethodsResult)
        }

        viewModel.validated.observe(this) { isValid ->
            if (isValid) {
                // A valid code leads either to the phone screen or straight to finishing,
                // depending on the view model's flag.
                if (viewModel.needsPhoneValidation) {
                    showVerifyPhone()
                } else {
                    finishWithResult()
                }
            } else {
                twoFactorAuthError.text = getString(R.string.invalid_code)
                twoFactorAuthError.visibility = View.VISIBLE
            }
        }
        viewModel.verifiedPhone.observe(this) { isValid ->
            if (isValid) {
                finishWithResult()
            } else {
                twoFactorAuthError.text = getString(R.string.invalid_phone)
                twoFactorAuthError.visibility = View.VISIBLE
            }
        }
        // This must be set before readIntentExtras, which switches on it; a missing "origin" gives
        // 0, so finishWithResult later just finishes without setting a result.
        viewModel.selectedIndex = intent.getIntExtra("origin", 0)
        readIntentExtras()

        close.setOnClickListener { finish() }
        secondaryAction.setOnClickListener {
            // Strings are compared in branch order, so if two custom strings are equal the first
            // branch wins; text that matches none makes the click do nothing.
            if (secondaryAction.text == customResources.getCustomString("get_a_new_code_button")) {
                showMethodSelection()
            } else if (secondaryAction.text == customResources.getCustomString("cancel_verify_phone_button")) {
                finishWithResult()
            }
        }
        primaryAction.setOnClickListener {
            if (primaryAction.text == customResources.getCustomString("send_code_button")) {
                sendCode()
            } else if (primaryAction.text == customResources.getCustomString("verify_code_button")) {
                verifyCode()
            } else if (primaryAction.text == customResources.getCustomString("verify_phone_button")) {
                submitPhone()
            }
        }
        // This runs last, so the screen always starts on method selection whatever the layout
        // shows by default.
        showMethodSelection()

    }

    fun showMethodSelection() {
        code.visibility = View.GONE
        code.text.clear()
        // This resets the field from phone input back to text, in case the phone screen was shown
        // before.
        code.inputType = InputType.TYPE_CLASS_TEXT
        dialogTitle.text = customResources.getCustomString("two_factor_auth_needed_message")
        group.visibility = View.VISIBLE
        secondaryAction.visibility = View.GONE
        twoFactorAuthError.visibility = View.GONE
        primaryAction.text = customResources.getCustomString("send_code_button")
        message.text = customResources.getCustomString("select_method_of_authentication_message")
    }

    fun sendCode() {
        // -1 is RadioGroup's id for no selection. Because populateAuthMethods gives each button
        // its list position as id, choosing the third method passes 2 to sendAuthCode.
        if (group.checkedRadioButtonId != -1) {
            viewModel.sendAuthCode(group.checkedRadioButtonId)
            twoFactorAuthError.visibility = View.GONE
            group.visibility = View.GONE
            code.visibility = View.VISIBLE
            primaryAction.text = customResources.getCustomString("verify_code_button")
            secondaryAction.visibility = View.VISIBLE
            secondaryAction.text = customResources.getCustomString("get_a_new_code_button")
        } else {
            twoFactorAuthError.visibility = View.VISIBLE
            twoFactorAuthError.text = getString(R.string.select_a_method)
        }

    }

    // Origins 100, 102 and 103 pass the assignment and action option along
    fun readIntentExtras() {
        when (viewModel.selectedIndex) {
            100, 102, 103 -> {
                // Each ?: return stops at the first missing extra; if only actionOption is
                // missing, assignment has already been stored.
                viewModel.assignment = intent.getParcelableExtra("assignment") ?: return
                viewModel.actionOption = intent.getParcelableExtra("actionOption") ?: return
            }
        }
    }

    fun showVerifyPhone() {
        dialogTitle.text = customResources.getCustomString("verify_phone_title")
        message.text = customResources.getCustomString("verify_phone_message")
        code.text.clear()
        code.inputType = InputType.TYPE_CLASS_PHONE
        // The field is pre-filled with the phone number the view model already holds, so the user
        // can confirm it or edit it.
        code.setText(viewModel.phone)
        primaryAction.text = customResources.getCustomString("verify_phone_button")
        if (customResources.getCustomString("cancel_verify_phone_button").isBlank()) {
            secondaryAction.visibility = View.VISIBLE
        } else {
            secondaryAction.visibility = View.VISIBLE
            secondaryAction.text = customResources.getCustomString("cancel_verify_phone_button")
        }
    }

    fun verifyCode() {
        // The local val shadows the view, but the right side still reads the EditText.
        val code = code.text.toString()
        viewModel.verifyAuthCode(code)
    }

    fun submitPhone() {
        // The same EditText is reused, now in phone input mode, so its text is taken as the phone
        // number.
        viewModel.phone = code.text.toString()
        viewModel.verifyPhone()
    }


    fun populateAuthMethods(authMethods: AuthMethodsResult) {
        // Buttons are added to whatever the group already holds, each with its list position as
        // id.
        authMethods.methods.forEachIndexed { index, authMethod ->
            val radioButton = layoutInflater.inflate(R.layout.themed_radio_button, group, false) as RadioButton
            radioButton.id = index
            radioButton.text = authMethod.label
            group.addView(radioButton)
        }
    }

    fun finishWithResult() {

        // Origins 100 and 103 return the pair through setResult, 101 returns an empty OK, 102
        // broadcasts it, and any other origin finishes with no result set.
        when (viewModel.selectedIndex) {
            100, 103 -> {
                val intent = Intent()
                intent.putExtra("assignment", viewModel.assignment)
                intent.putExtra("actionOption", viewModel.actionOption)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            101 -> {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
            102 -> {
                // The activity feed picks the result up from a local broadcast
                val intent = Intent("sn_activity_feed")
                intent.putExtra("assignment", viewModel.assignment)
                intent.putExtra("actionOption", viewModel.actionOption)
                // FROM lets the receiver tell that this broadcast came from this dialog.
                intent.putExtra("FROM", "twoFactorAuth")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                finish()
            }
            else -> finish()
        }


    }
}
