/*
 * Builds the account settings screen for a logged-in user from values in the session storage, and
 * sends each row's taps to a private handler that changes a preference, opens another screen, or
 * asks first and then acts. onCreate either redirects to the main screen or runs bootstrapUi,
 * which inflates the layout and calls setupViews. When the company does not require
 * authentication, onResume re-syncs the passcode toggle after a return from PasscodeActivity.
 * Confirmation and error alerts share the activeDialog field, so showing one dismisses the one
 * before it, while progressDialog holds the sign-out spinner. Sign-out and shortcut creation run
 * as Rx work handed to addDisposable, and chat opt-in results arrive through a LiveData from
 * AppSettingsViewModel.
 */
package com.ralmetia.auth.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionChangeListener
import com.ralmetia.auth.utils.SessionChanges
import com.ralmetia.contacts.controllers.ContactProfileViewModel
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.loans.client.store.ShortcutHelper
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyCardElevation
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import javax.inject.Inject

class AppSettingsActivity : BaseActivity() {

    /**
     * Holds the non-cancelable sign-out spinner so that the sign-out callbacks and onDestroy can
     * dismiss it.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Tracks the one alert dialog on screen; each new chat, confirmation or error dialog dismisses
     * the previous one before replacing it.
     */
    private var activeDialog: Dialog? = null

    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var permissions: PermissionChecker

    @Inject
    lateinit var shortcutUtils: ShortcutHelper

    @Inject
    lateinit var sessionUtils: AuthSessionManager

    @Inject
    lateinit var passcodeUtils: PasscodeUtils

    @Inject
    lateinit var sessionChanges: SessionChanges

    @Inject
    lateinit var sessionChangeHandler: SessionChangeListener

    private val viewModel by viewModels<AppSettingsViewModel>()
    val contactsViewModel by viewModels<ContactProfileViewModel>()

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a login the main screen opens instead, and nothing of this screen is set up.
        if (! permissions.isLoggedIn()) {
            openMainScreen()
            return
        }

        bootstrapUi()

        sessionChangeHandler.onCreate()

        findViewById<TextView>(ViewIds.app_version).text = "21.7.1"

        // The contact is rebuilt from session storage; a missing account type is passed to
        // findByKey as an empty string, and a missing guid becomes empty.
        contactsViewModel.contactID = ContactId(
            contactType = ContactType.findByKey(sessionUtils.sessionStorage.getString("account_type") ?: ""),
            guid = sessionUtils.sessionStorage.getString("contact_guid").orEmpty(),
            displayName = sessionUtils.sessionStorage.getString("contact_id")
        )
        contactsViewModel.loadProfile(true)
        // Each profile emission redraws the avatar; updateAvatar ignores null emissions, so the
        // avatar is left as it is.
        contactsViewModel.profile.observe(this) { updateAvatar(it) }
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        // Setting isChecked fires the toggle's change listener only when the value actually
        // changes. For example, leaving PasscodeActivity without finishing makes isPasscodeEnabled
        // false here, so the toggle flips off and onPasscodeToggleChanged calls disablePasscode.
        if (!sessionUtils.sessionStorage.getBoolean("company_requires_authentication")) {
            findViewById<ToggleButton>(ViewIds.passcode_toggle).isChecked = passcodeUtils.isPasscodeEnabled()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activeDialog?.dismiss()
        progressDialog?.dismiss()
    }

    private fun bootstrapUi() {
        // The fade transition is applied here on entry and again in onResume when the screen is
        // returned to.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.app_settings)
        navigator
                .setTitleRes(R.string.account_settings_title)
                .bind()

        logUtils.logEvent("SETTINGS_view")

        findViewById<RelativeLayout>(ViewIds.create_shortcut_row).setOnClickListener { onShortcutClicked(this, it) }

        setupViews()
    }

    private fun setupViews() {
        findViewById<CardView>(ViewIds.contact_info_card).applyCardElevation()
        findViewById<CardView>(ViewIds.account_settings_card).applyCardElevation()

        val firstName = sessionUtils.sessionStorage.getString("first_name")
        val lastName = sessionUtils.sessionStorage.getString("last_name")
        // A missing name is left out, e.g. a null last name shows "Ann".
        findViewById<TextView>(ViewIds.user_name).text = listOfNotNull(firstName, lastName).joinToString(" ")
        val phoneNumber = sessionUtils.sessionStorage.getString("user_phone")
        if (phoneNumber.isNullOrEmpty()) {
            findViewById<LinearLayout>(ViewIds.contact_info_container).setGone()
        } else {
            findViewById<LinearLayout>(ViewIds.contact_info_container).setVisible()
            findViewById<TextView>(ViewIds.user_phone).text = sessionUtils.sessionStorage.getString("user_phone")
        }
        findViewById<TextView>(ViewIds.user_email).text = sessionUtils.sessionStorage.getString("user_email")

        findViewById<Button>(ViewIds.sign_out_button).setOnClickListener { onSignOutClicked(this, it) }

        findViewById<ToggleButton>(ViewIds.passcode_toggle).setVisible()
        // The checked state is set before the listener is attached, so filling in the stored value
        // does not start PasscodeActivity or disable the passcode.
        findViewById<ToggleButton>(ViewIds.passcode_toggle).isChecked = passcodeUtils.isPasscodeEnabled()
        // Read once and captured by the listener, so a later change in session storage is not seen
        // by the toggle handler.
        val companyRequiresPasscode = sessionUtils.sessionStorage.getBoolean("company_requires_authentication")
        findViewById<ToggleButton>(ViewIds.passcode_toggle).setOnCheckedChangeListener { buttonView, isChecked ->
            onPasscodeToggleChanged(companyRequiresPasscode, this, buttonView, isChecked)
        }

        // The notification control row appears only for partners who also hold the
        // notification_control_enabled permission; for everyone else it is removed from the
        // layout.
        if (permissions.checkPermission("notification_control_enabled") && permissions.isPartner()) {
            findViewById<RelativeLayout>(ViewIds.notification_control_row).setVisible()
            findViewById<RelativeLayout>(ViewIds.notification_control_row).setOnClickListener { onNotificationControlClicked(this, it) }
        } else {
            findViewById<RelativeLayout>(ViewIds.notification_control_row).setGone()
        }

        findViewById<ToggleButton>(ViewIds.toggle_caller_id).setVisible()
        updateCallerIdToggle()
        // A ToggleButton flips its own checked state before onClick runs; onCallerIdClicked then
        // flips the stored flag and re-reads it, so the toggle ends up matching the preference.
        findViewById<ToggleButton>(ViewIds.toggle_caller_id).setOnClickListener { onCallerIdClicked(this, it) }

        // Chat is offered only to servicers who hold chatAllowed. The observer is registered
        // before the section is shown, so every opt-in emission can hide the spinner.
        if (permissions.checkPermission("chatAllowed") && permissions.isServicer()) {
            viewModel.getOptInStatus().observe(this) {
                updateChatToggle(this, it)
            }
            findViewById<LinearLayout>(ViewIds.chat_section).setVisible()
            findViewById<ToggleButton>(ViewIds.chat_toggle).apply {
                isChecked = permissions.checkPermission("chatEnabled")
            }.setOnClickListener { onChatToggleClicked(this, it) }
        } else {
            findViewById<LinearLayout>(ViewIds.chat_section).setGone()
        }
    }

    /**
     * Called whenever the opt-in status emits; it hides the spinner shown by onChatDialogConfirmed
     * and snaps the toggle to the reported state; a cancelled dialog restores the toggle itself.
     */
    private fun updateChatToggle(activity: AppSettingsActivity, turnedOn: Boolean) {
        activity.findViewById<SNProgressBar>(ViewIds.progress_bar).setGone()
        activity.findViewById<ToggleButton>(ViewIds.chat_toggle).isChecked = turnedOn
    }

    private fun onChatToggleClicked(activity: AppSettingsActivity, v: View) {
        // optIn is the opposite of the current chatEnabled permission. For example, with chat
        // disabled, optIn is true and the activating texts are shown.
        activity.showChatToggleDialog(activity.permissions.checkPermission("chatEnabled").not())
    }

    private fun onSignOutClicked(activity: AppSettingsActivity, v: View) {
        // Sign-out starts only from the dialog's positive button, and the sign-out work begins
        // before that dialog is dismissed.
        activity.showErrorDialog(
            title = activity.getString(R.string.sign_out_title),
            message = activity.getString(R.string.sign_out_message),
            buttonMsg = activity.getString(R.string.sign_out_action)
        ) {
            activity.signOut()
        }
    }

    /**
     * When the company requires authentication, any change is undone by forcing the toggle back on
     * and showing a toast, so the passcode cannot be turned off here.
     */
    private fun onPasscodeToggleChanged(companyRequiresAuth: Boolean, activity: AppSettingsActivity, button: CompoundButton, isChecked: Boolean) {
        if (companyRequiresAuth) {
            Toast.makeText(activity.applicationContext, R.string.company_requires_passcode, Toast.LENGTH_SHORT).show()
            activity.findViewById<ToggleButton>(ViewIds.passcode_toggle).isChecked = true
        } else {
            // Turning the passcode on is delegated to PasscodeActivity in reset mode; the toggle
            // is already checked even though no passcode exists until that screen finishes, and
            // onResume re-reads passcodeUtils to correct it.
            if (isChecked) {
                val passcodeActivityIntent = Intent(activity, PasscodeActivity::class.java)
                passcodeActivityIntent.putExtra("initialAuthenticationState", PasscodeActivity.PasscodeState.PASSCODE_RESET.name)
                activity.startActivity(passcodeActivityIntent)
            } else {
                activity.passcodeUtils.disablePasscode()
            }
        }
    }

    private fun onNotificationControlClicked(activity: AppSettingsActivity, v: View) {
        activity.startActivity(Intent(activity, NotificationControlActivity::class.java))
    }

    /**
     * Flips the stored caller ID flag, then redraws the toggle from the stored value, not from the
     * click.
     */
    private fun onCallerIdClicked(activity: AppSettingsActivity, v: View) {
        activity.toggleCallerId()
        activity.updateCallerIdToggle()
    }

    private fun signOut() {
        // Made non-cancelable so the user cannot dismiss the spinner while logOut is still
        // running.
        var loggingOutDialog = LoadingDialog(this, R.string.progress_logging_out)
        progressDialog = loggingOutDialog
        loggingOutDialog.setCancelable(false)
        progressDialog?.show()

        // logOut runs off the main thread; the subscriber callbacks touch views and dialogs, so
        // they rely on RxSchedulers.completeAsync delivering results back on the UI thread. The disposable
        // is tracked so a result arriving after destroy is dropped.
        addDisposable(RxSchedulers.completeAsync {
            sessionChanges.logOut()
        }.subscribe({
            onSignOutSuccess(this)
        }) {
            onSignOutError(this, it)
        })
    }


    /**
     * Opening the main screen clears this task, so back navigation cannot return to settings after
     * sign-out.
     */
    private fun onSignOutSuccess(activity: AppSettingsActivity) {
        progressDialog?.dismiss()
        activity.openMainScreen()
    }

    /**
     * The spinner is closed before the error dialog opens. The user stays on this screen and can
     * try to sign out again.
     */
    private fun onSignOutError(activity: AppSettingsActivity, e: Throwable) {
        progressDialog?.dismiss()
        e.printStackTrace()
        activity.logUtils.logError(e)
        activity.showErrorDialog(
            title = activity.getString(R.string.error_signing_out_title),
            message = activity.getString(R.string.error_signing_out_message)
        )
    }

    private fun openMainScreen() {
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task before the
        // main screen starts, and finish() ends this one as well.
        val intent = Intent(this, RalmeTiaMain::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }

    private fun onShortcutClicked(activity: AppSettingsActivity, v: View) {
        activity.createShortcut()
    }

    private fun showChatToggleDialog(optIn: Boolean) {
        // The toggle has already flipped by the time this runs. Both the Cancel button and
        // cancelling by back or an outside tap put it back to !optIn, the state it had before the
        // click.
        activeDialog?.dismiss()

        activeDialog = AlertDialog.Builder(this).apply {
            setTitle(getString(if(optIn) R.string.activating_chat_title else R.string.deactivating_chat_title))
            setMessage(getString(if(optIn) R.string.activating_chat_message else R.string.deactivating_chat_message))
            setCancelable(true)
            setOnCancelListener { findViewById<ToggleButton>(ViewIds.chat_toggle).isChecked = !optIn }
            setNegativeButton(getString(R.string.basic_cancel)) { dialog, _ ->
                findViewById<ToggleButton>(ViewIds.chat_toggle).isChecked = !optIn
                dismissDialog(dialog)
            }
            setPositiveButton(getString(R.string.basic_ok)) { dialog, _ -> onChatDialogConfirmed(this@AppSettingsActivity, optIn, dialog) }
        }.show()
    }

    /**
     * The toggle is not changed here: the request goes to the view model, the spinner shows, and
     * updateChatToggle sets the final state when the opt-in status emits.
     */
    private fun onChatDialogConfirmed(activity: AppSettingsActivity, optIn: Boolean, dialog: DialogInterface) {
        activity.viewModel.optIn(optIn)
        activity.findViewById<SNProgressBar>(ViewIds.progress_bar).setVisible()
        dialog.dismiss()
    }

    private fun createShortcut() {
        // The current profile is loaded and handed to addShortcut. If no profile is emitted, the
        // completion callback does nothing and the user sees no message.
        addDisposable(profileProvider.loadCurrentProfile(false)
                .flatMapSingleElement { shortcutUtils.addShortcut(it) }
                .subscribe({ onShortcutCreated(it) }, ::onShortcutError) { doNothing() })
    }

    private fun doNothing() {}

    private fun updateAvatar(profileHolder: ContactDetails?) {
        profileHolder?.let {
            // The profile's first and last names are passed as a pair for the avatar's default
            // when there is no image URL.
            findViewById<SNUIAvatar>(ViewIds.avatar).setImageUrlOrDefaultNames(it.profileImgUrl, it.firstName to it.lastName)
        }
    }

    private fun toggleCallerId() {
        // Reads the current flag and writes its negation, e.g. enabled becomes disabled.
        with(prefs) { setFlag(BooleanPreference.CALLER_ID_ENABLED, !isFlagSet(BooleanPreference.CALLER_ID_ENABLED)) }
    }

    private fun updateCallerIdToggle() {
        findViewById<ToggleButton>(ViewIds.toggle_caller_id).isChecked = prefs.isFlagSet(BooleanPreference.CALLER_ID_ENABLED)
    }

//------------
//Error Dialog
//------------

    private fun showErrorDialog(title: String, message: String, buttonMsg: String? = null, task: () -> Unit = {}) {
        // When buttonMsg is null, the positive button has no text, which Android's AlertDialog
        // hides; the error-only dialogs are then closed by cancelling them.
        activeDialog?.dismiss()

        activeDialog = AlertDialog.Builder(this).run {
            setTitle(title)
            setMessage(message)
            setCancelable(true)
            // The task runs before the dialog is dismissed, so for sign-out the loading spinner is
            // already shown when this dialog closes.
            setPositiveButton(buttonMsg, { dialog, _ -> runTaskAndDismiss(task, dialog) })

            show()
        }
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun runTaskAndDismiss(task: () -> Unit, dialog: DialogInterface) {
        // An exception thrown by task escapes before dismiss, which leaves the dialog open.
        task()
        dialog.dismiss()
    }

    private fun onShortcutCreated(created: Boolean) {
        // addShortcut reporting false counts as a failure and shows the same error dialog as a
        // thrown error; only true is logged and confirmed with a toast.
        if (created) {
            logUtils.logAction("created_shortcut")
            logUtils.logEvent("SETTINGS_create_app_shortcut")
            Toast.makeText(this, getString(R.string.shortcut_created), Toast.LENGTH_SHORT).show()
        } else {
            showErrorDialog(
                title = getString(R.string.error_creating_shortcut_title),
                message = getString(R.string.error_creating_shortcut_message)
            )
        }
    }

    /**
     * Handles errors from both loading the profile and adding the shortcut, since
     * flatMapSingleElement forwards errors from either step.
     */
    private fun onShortcutError(e: Throwable) {
        e.printStackTrace()
        logUtils.logError(e)
        showErrorDialog(
            title = getString(R.string.error_creating_shortcut_title),
            message = getString(R.string.error_creating_shortcut_message)
        )
    }
}
