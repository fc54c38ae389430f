/*
 * Runs a passcode screen as a state machine driven by a keypad. When the number of digits entered
 * reaches the stored passcode length, the current PasscodeState decides whether to verify the
 * entry, capture a new passcode or confirm it. Every transition goes through setState and then
 * updateUi, which redraws the texts and icons from the state's enum data and, for final states,
 * schedules leaving the screen or logging out. The starting state comes from the intent or the
 * saved bundle. It is saved again with the resolve mode and any attached document. Fingerprint
 * checking runs alongside only when the starting state allows it and the API level is 23 or
 * higher.
 */
package com.ralmetia.auth.controllers

import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.auth.utils.FingerprintAuthenticator
import com.ralmetia.auth.utils.PasscodeStore
import com.ralmetia.auth.utils.PasscodeTamperedException
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.utils.SessionChanges
import com.ralmetia.auth.views.PasscodeKeypadView
import com.ralmetia.chat.controllers.ChatActivityStandalone
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.docs.Document
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.RxSchedulers
import java.util.EnumSet
import javax.inject.Inject
import dagger.Lazy

class PasscodeActivity : BaseActivity() {

    companion object {
        /**
         * Milliseconds a final state stays on screen before the screen is left or the session is
         * logged out; it is posted on the primary icon view.
         */
        private const val DELAY_BEFORE_PROCEED = 500L
        /**
         * Milliseconds before the keypad clears after a full entry, so all indicators show as
         * filled for a moment first.
         */
        private const val DELAY_FOR_RESET = 100L
        /**
         * Lockout happens once the count returned by recordFailedAttempt reaches this value.
         * PASSCODE_INVALID shows this minus getFailedAttempts as attempts left, so a stored count
         * of 1 shows 3.
         */
        private const val MAX_LOGIN_ATTEMPTS = 4
        /**
         * These keys are shared by the intent extras and the saved instance bundle.
         */
        private const val KEY_AUTHENTICATION_STATE = "initialAuthenticationState"
        private const val KEY_AUTHENTICATION_RESOLVE = "authenticationResolve"
        private const val KEY_DOCDATA_INCLUDED = "docDataIncluded"
        private const val KEY_SKIP_SPLASH_ANIM = "SKIP_SPLASH_ANIM"
        private const val KEY_CHANNEL_GUID = "channel_guid"
        /**
         * Default resolve mode; any value other than RETURN_OK makes finishOrNavigate start
         * another screen.
         */
        private const val RESET_PASSCODE = 1
        /**
         * Makes finishOrNavigate set RESULT_OK and only finish.
         */
        private const val RETURN_OK = 2
    }

    /**
     * Entry captured in PASSCODE_RESET or PASSCODE_CONFIRM_INVALID, then compared with the second
     * entry in confirmPasscode.
     */
    private var firstPasscode: String? = null
    /**
     * Document passed in through extras; it is kept across recreation and forwarded to the main
     * screen.
     */
    private var documentData: Document? = null
    @Inject
    lateinit var authUtils: PasscodeUtils
    @Inject
    lateinit var passcodeStore: PasscodeStore
    @Inject
    lateinit var sessionProvider: Lazy<AuthSessionManager>
    @Inject
    lateinit var sessionChanges: SessionChanges
    /**
     * Replaced in onCreate by resolveState before the first redraw.
     */
    private var state: PasscodeState = PasscodeState.AUTHENTICATION_REQUIRED
    /**
     * Digit count from the store; a keypad entry counts as complete only at exactly this length.
     */
    private var passcodeLength: Int = 0
    /**
     * Stays null when the starting state has fingerprint disabled or the API level is below 23;
     * later transitions never create it.
     */
    private var fingerprintHelper: FingerprintAuthenticator? = null
    private var indicatorViews: Array<ImageView> = arrayOf()
    private var resolveMode: Int = 1

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    // The log that the fingerprint check reports its errors to.
    private fun getAuthContext() = logUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.authentication_container)

        // Create the UI for the PIN indicator views
        val passcodeContainer = findViewById<LinearLayout>(R.id.passcode_container)
        passcodeLength = passcodeStore.getPasscodeLength()
        // One unchecked indicator per stored digit, added to the container in order.
        indicatorViews = Array(passcodeLength) { createIndicatorView().also { passcodeContainer.addView(it) } }
        findViewById<PasscodeKeypadView>(ViewIds.passcode_keypad).setOnLengthChangeListener(object : PasscodeKeypadView.LengthChangeListener {
            override fun onLengthChanged(passcodeLength: Int) {
                // Fills indicators whose index is below the entered length, so 2 digits of 4 fill
                // indices 0 and 1.
                indicatorViews.indices.forEach {
                    indicatorViews[it].setImageResource(
                        if (it < passcodeLength) {
                            R.drawable.ic_radio_button_checked_black_24dp
                        } else {
                            R.drawable.ic_radio_button_unchecked_black_24dp
                        }
                    )
                }

                // Every keystroke redraws the indicators, but the state only moves on a
                // full-length entry.
                if (passcodeLength == this@PasscodeActivity.passcodeLength) {
                    this@PasscodeActivity.advanceState()
                }
            }
        })

        // The intent extras are read first; the saved bundle is used only when the extras yield no
        // document.
        if (intent.getBooleanExtra(KEY_DOCDATA_INCLUDED, false) ||
            savedInstanceState?.getBoolean(KEY_DOCDATA_INCLUDED, false) == true
        ) {
            documentData = Document.fromBundle(intent.extras)
            if (savedInstanceState != null && documentData == null) {
                documentData = Document.fromBundle(savedInstanceState)
            }
        }

        var stateString = intent.getStringExtra(KEY_AUTHENTICATION_STATE)
        // A final state name in the intent is ignored, so the saved state or the default is used
        // instead.
        if (stateString != null && isFinalStateName(stateString)) {
            stateString = null
        }
        if (savedInstanceState != null && (stateString == null || stateString.isEmpty())) {
            stateString = savedInstanceState.getString(KEY_AUTHENTICATION_STATE)
        }
        // A value in the saved bundle overrides the intent; a saved bundle without the key gives
        // RESET_PASSCODE.
        resolveMode = intent.getIntExtra(KEY_AUTHENTICATION_RESOLVE, RESET_PASSCODE)
        if (savedInstanceState != null) {
            resolveMode = savedInstanceState.getInt(KEY_AUTHENTICATION_RESOLVE, RESET_PASSCODE)
        }
        state = resolveState(stateString)
        if (state.isFingerprintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val fingerprintManager = ContextCompat.getSystemService(this, FingerprintManager::class.java)
            fingerprintHelper = FingerprintAuthenticator(
                getAuthContext(), fingerprintManager,
                object : FingerprintManager.AuthenticationCallback() {
                    // Help and error callbacks leave the state unchanged.
                    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
                    }

                    override fun onAuthenticationError(errorMsgId: Int, errString: CharSequence) {
                    }

                    // FINGERPRINT_INVALID still has fingerprint enabled, so the redraw keeps the
                    // panel shown and starts authentication again.
                    override fun onAuthenticationFailed() {
                        state = PasscodeState.FINGERPRINT_INVALID
                        updateUi()
                    }

                    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                        // AUTHENTICATED is final, so advanceState keeps it and updateUi schedules
                        // finishAfterDelay.
                        state = PasscodeState.AUTHENTICATED
                        advanceState()
                    }
                }
            )
        }
        updateUi()
    }

    override fun onPause() {
        super.onPause()
        // Cancels any running fingerprint authentication while the screen is not in the
        // foreground.
        hideFingerprintPanel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the state name, resolve mode and document flag that onCreate reads back on
        // recreation.
        outState.putString(KEY_AUTHENTICATION_STATE, state.name)
        outState.putInt(KEY_AUTHENTICATION_RESOLVE, resolveMode)
        outState.putBoolean(KEY_DOCDATA_INCLUDED, documentData != null)
        if (documentData != null) {
            documentData?.writeToBundle(outState)
        }
    }

    private fun createIndicatorView(): ImageView {
        val result = ImageView(this)
        result.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp)
        result.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return result
    }

    fun setState(newState: PasscodeState) {
        state = newState
    }

    /**
     * Keeps the full entry, clears the keypad after a delay and asks for the same code again.
     */
    private fun captureFirstPasscode(): PasscodeState {
        firstPasscode = findViewById<PasscodeKeypadView>(ViewIds.passcode_keypad).passcode
        scheduleKeypadReset()
        return PasscodeState.PASSCODE_CONFIRM
    }

    private fun scheduleKeypadReset(): Boolean {
        // Callers ignore the returned postDelayed result.
        return findViewById<PasscodeKeypadView>(ViewIds.passcode_keypad).postDelayed({ resetKeypad() }, DELAY_FOR_RESET)
    }

    private fun resetKeypad() {
        findViewById<PasscodeKeypadView>(ViewIds.passcode_keypad).clearPasscode()
    }

    /**
     * Maps the current state to its action; final states return themselves, so later keypad
     * completions change nothing. Every call ends with a redraw.
     */
    private fun advanceState() {
        val newState = when (state) {
            PasscodeState.AUTHENTICATION_REQUIRED,
            PasscodeState.PASSCODE_INVALID,
            PasscodeState.FINGERPRINT_INVALID -> checkPasscode()
            PasscodeState.PASSCODE_RESET,
            PasscodeState.PASSCODE_CONFIRM_INVALID -> captureFirstPasscode()
            PasscodeState.PASSCODE_CONFIRM -> confirmPasscode()

            PasscodeState.LOCKED_OUT,
            PasscodeState.NEW_PASSCODE_CREATED,
            PasscodeState.AUTHENTICATED,
            PasscodeState.PASSCODE_CORRUPTED -> state
        }
        setState(newState)
        updateUi()
    }

    /**
     * A missing first entry or a mismatch gives PASSCODE_CONFIRM_INVALID, whose next full entry
     * becomes the new first passcode. For example, 1234 followed by 1243 lands there.
     */
    private fun confirmPasscode(): PasscodeState {
        val secondPasscode = findViewById<PasscodeKeypadView>(ViewIds.passcode_keypad).passcode
        if (firstPasscode == null || firstPasscode != secondPasscode) {
            scheduleKeypadReset()
            return PasscodeState.PASSCODE_CONFIRM_INVALID
        }

        // Saved only after two equal entries.
        authUtils.savePasscode(firstPasscode!!)
        return PasscodeState.NEW_PASSCODE_CREATED
    }

    /**
     * A wrong entry records a failure and clears the keypad. A tampered store returns
     * PASSCODE_CORRUPTED without recording a failure or clearing.
     */
    private fun checkPasscode(): PasscodeState {
        val newState: PasscodeState
        val passcode = findViewById<PasscodeKeypadView>(ViewIds.passcode_keypad).passcode
        try {
            if (authUtils.verifyPasscode(passcode)) {
                newState = PasscodeState.AUTHENTICATED
            } else {
                scheduleKeypadReset()
                newState = if (passcodeStore.recordFailedAttempt() >= MAX_LOGIN_ATTEMPTS) {
                    PasscodeState.LOCKED_OUT
                } else {
                    PasscodeState.PASSCODE_INVALID
                }
            }
        } catch (e: PasscodeTamperedException) {
            return PasscodeState.PASSCODE_CORRUPTED
        }

        return newState
    }

    private fun isFinalStateName(name: String): Boolean {
        // Unknown names give false, so they are not dropped in onCreate.
        return PasscodeState.values().any { it.name == name && it.isFinal() }
    }

    /**
     * A null or empty name falls back to a default: AUTHENTICATION_REQUIRED if a passcode exists,
     * else PASSCODE_RESET. A name not in the enum prints a stack trace and gets the same default.
     */
    private fun resolveState(resolveString: String?): PasscodeState {
        if (resolveString == null || resolveString.isEmpty()) {
            return if (authUtils.hasPasscode()) PasscodeState.AUTHENTICATION_REQUIRED else PasscodeState.PASSCODE_RESET
        }
        try {
            val resolved = PasscodeState.valueOf(resolveString)
            resolved?.let {
                // A requested AUTHENTICATION_REQUIRED with no stored passcode becomes
                // PASSCODE_RESET. Other names are returned as they are; a restored
                // PASSCODE_CONFIRM has no firstPasscode, so its next entry goes to
                // PASSCODE_CONFIRM_INVALID.
                if (it == PasscodeState.AUTHENTICATION_REQUIRED && !authUtils.hasPasscode()) {
                    return PasscodeState.PASSCODE_RESET
                }
                return it
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return if (authUtils.hasPasscode()) {
            PasscodeState.AUTHENTICATION_REQUIRED
        } else {
            PasscodeState.PASSCODE_RESET
        }
    }

    private val isFingerprintListening: Boolean
        get() = state.isFingerprintEnabled() && fingerprintHelper != null && fingerprintHelper!!.isFingerprintAvailable

    /**
     * Redraws everything from the current state; it runs after each state change and once at the
     * end of onCreate.
     */
    private fun updateUi() {
        findViewById<TextView>(ViewIds.primary_description).setText(state.getPrimaryDescription())
        findViewById<ImageView>(ViewIds.primary_icon).setImageResource(state.getPrimaryIcon())

        if (state.hasSecondaryDescription()) {
            findViewById<TextView>(ViewIds.secondary_description).setVisible()
            findViewById<TextView>(ViewIds.secondary_description).setText(state.getSecondaryDescription())
        } else {
            findViewById<TextView>(ViewIds.secondary_description).setGone()
        }

        // Each redraw in a listening state shows the panel and starts authentication; any other
        // state hides the panel and cancels.
        if (isFingerprintListening) {
            showFingerprintPanel()
        } else {
            hideFingerprintPanel()
        }

        // Final states swap the keypad for the final container. No transition leaves a final
        // state, so nothing reverses this.
        if (state.isFinal()) {
            findViewById<RelativeLayout>(ViewIds.final_state_container).setVisible()
            findViewById<PasscodeKeypadView>(ViewIds.passcode_keypad).setGone()
        }

        // DISABLED has no content, so the fingerprint text and icon keep their previous values.
        if (state.showsFingerprint()) {
            findViewById<TextView>(ViewIds.fingerprint_status).setText(state.getFingerprintText())
            findViewById<ImageView>(ViewIds.fingerprint_icon).setImageResource(state.getFingerprintIcon())
        }

        when (state) {
            PasscodeState.PASSCODE_INVALID -> {
                // Replaces the secondary description with the remaining attempt count.
                findViewById<TextView>(ViewIds.secondary_description).visibility = View.VISIBLE
                val attemptsRemaining = MAX_LOGIN_ATTEMPTS - passcodeStore.getFailedAttempts()
                findViewById<TextView>(ViewIds.secondary_description).text = getString(R.string.attempts_left, attemptsRemaining)
            }

            // Success states leave the screen once the proceed delay has passed.
            PasscodeState.AUTHENTICATED,
            PasscodeState.NEW_PASSCODE_CREATED -> {
                val self = this
                findViewById<ImageView>(ViewIds.primary_icon).postDelayed({ self.finishAfterDelay() }, DELAY_BEFORE_PROCEED)
            }

            // Corrupted and locked-out states log the session out after the delay.
            PasscodeState.PASSCODE_CORRUPTED,
            PasscodeState.LOCKED_OUT -> {
                val self = this
                findViewById<ImageView>(ViewIds.primary_icon).postDelayed({ self.syncSession() }, DELAY_BEFORE_PROCEED)
            }

            PasscodeState.AUTHENTICATION_REQUIRED,
            PasscodeState.FINGERPRINT_INVALID,
            PasscodeState.PASSCODE_RESET,
            PasscodeState.PASSCODE_CONFIRM,
            PasscodeState.PASSCODE_CONFIRM_INVALID -> {
            }
        }
    }

    /**
     * Runs logout through RxSchedulers.completeAsync. Success opens the main screen; an error is
     * only printed and the screen stays in its final state.
     */
    private fun syncSession() {
        RxSchedulers
            .completeAsync { sessionChanges.logout() }
            .subscribe(
                { openMainOnSuccess() },
                { logError(it) }
            )
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
    }

    private fun finishAfterDelay() {
        // Clears the failed-attempt count before leaving, so the next check starts from zero.
        passcodeStore.resetFailedAttempts()
        finishOrNavigate()
    }

    private fun finishOrNavigate() {
        // With a channel guid extra, opens the standalone chat with that guid. Otherwise it opens
        // the main screen with skip-splash, the state name and any document. In both cases this
        // screen finishes.
        if (resolveMode == RETURN_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            when {
                intent.hasExtra(KEY_CHANNEL_GUID) -> {
                    val intent = Intent(this, ChatActivityStandalone::class.java)
                    intent.putExtra(KEY_CHANNEL_GUID, getIntent().getStringExtra(KEY_CHANNEL_GUID))
                    startActivity(intent)
                }
                else -> {
                    val mainIntent = Intent(this, RalmeTiaMain::class.java)
                    mainIntent.putExtra(KEY_SKIP_SPLASH_ANIM, true)
                    mainIntent.putExtra(KEY_AUTHENTICATION_STATE, state.name)
                    documentData?.writeToIntent(mainIntent)
                    startActivity(mainIntent)
                }
            }
            finish()
        }
    }

    private fun openMainOnSuccess() {
        openMainActivity()
    }

    /**
     * Same main-screen launch as finishOrNavigate, without forwarding the document.
     */
    private fun openMainActivity() {
        val mainIntent = Intent(this, RalmeTiaMain::class.java)
        mainIntent.putExtra(KEY_SKIP_SPLASH_ANIM, true)
        mainIntent.putExtra(KEY_AUTHENTICATION_STATE, state.name)
        startActivity(mainIntent)
        finish()
    }

    private fun showFingerprintPanel() {
        // Does nothing when no helper was created.
        val helper = fingerprintHelper ?: return
        findViewById<LinearLayout>(ViewIds.fingerprint_panel).setVisibility(View.VISIBLE)
        helper.startAuthentication()
    }

    private fun hideFingerprintPanel() {
        findViewById<LinearLayout>(ViewIds.fingerprint_panel).setVisibility(View.GONE)
        // Cancels authentication only if a helper exists; the panel is hidden either way.
        if (fingerprintHelper != null) {
            fingerprintHelper!!.cancelAuthentication()
        }
    }

    /**
     * Drawable shown as the primary icon for each state.
     */
    enum class StateIcon constructor(private val icon: Int) {
        LOCKED(R.drawable.ic_lock_outline_white_48dp),
        DONE(R.drawable.ic_done_white_48dp),
        ERROR(R.drawable.ic_error_outline_white_48dp);

        fun getIcon(): Int {
            return icon
        }
    }

    /**
     * DISABLED uses -1 for both icon and text to mark that it has nothing to show.
     */
    enum class FingerprintStatus(private val icon: Int, private val status: Int) {
        AVAILABLE(R.drawable.ic_fingerprint_black_18dp, R.string.fingerprint_hint),

        NOT_RECOGNIZED(R.drawable.ic_error_outline_black_18dp, R.string.fingerprint_not_recognized),

        DISABLED(-1, -1);

        fun getIcon(): Int {
            return icon
        }

        fun getStatusText(): Int {
            return status
        }

        fun hasContent(): Boolean {
            // False only when both values are -1, as for DISABLED.
            return icon != -1 || status != -1
        }
    }

    /**
     * Each constant bundles an icon, a fingerprint status, a primary string and an optional
     * secondary string, where -1 means none.
     */
    enum class PasscodeState constructor(
        private val primaryIcon: StateIcon,
        private val fingerprintStatus: FingerprintStatus,
        private val primaryDescription: Int,
        private val secondaryDescription: Int = -1
    ) {
        AUTHENTICATION_REQUIRED(
            StateIcon.LOCKED,
            FingerprintStatus.AVAILABLE,
            R.string.passcode_authentication_required
        ),

        FINGERPRINT_INVALID(
            StateIcon.LOCKED,
            FingerprintStatus.NOT_RECOGNIZED,
            R.string.passcode_authentication_required
        ),

        PASSCODE_RESET(
            StateIcon.LOCKED,
            FingerprintStatus.DISABLED,
            R.string.set_new_passcode
        ),

        PASSCODE_CONFIRM(
            StateIcon.LOCKED,
            FingerprintStatus.DISABLED,
            R.string.confirm_new_passcode
        ),

        LOCKED_OUT(
            StateIcon.LOCKED,
            FingerprintStatus.DISABLED,
            R.string.locked_out_status,
            R.string.locked_out_status_secondary
        ),

        PASSCODE_INVALID(
            StateIcon.ERROR,
            FingerprintStatus.AVAILABLE,
            R.string.passcode_invalid
        ),

        PASSCODE_CONFIRM_INVALID(
            StateIcon.ERROR,
            FingerprintStatus.DISABLED,
            R.string.confirm_new_passcode_invalid,
            R.string.confirm_new_passcode_invalid_secondary
        ),

        NEW_PASSCODE_CREATED(
            StateIcon.DONE,
            FingerprintStatus.DISABLED,
            R.string.new_passcode_created
        ),

        AUTHENTICATED(
            StateIcon.DONE,
            FingerprintStatus.DISABLED,
            R.string.authentication_success
        ),

        PASSCODE_CORRUPTED(
            StateIcon.ERROR,
            FingerprintStatus.DISABLED,
            R.string.passcode_corrupted
        );

        fun isFingerprintEnabled(): Boolean {
            // Every status except DISABLED counts as enabled, which decides fingerprint setup in
            // onCreate and listening in updateUi.
            return fingerprintStatus != FingerprintStatus.DISABLED
        }

        fun getFingerprintText(): Int {
            return fingerprintStatus.getStatusText()
        }

        fun getFingerprintIcon(): Int {
            return fingerprintStatus.getIcon()
        }

        fun getPrimaryDescription(): Int {
            return primaryDescription
        }

        fun getPrimaryIcon(): Int {
            return primaryIcon.getIcon()
        }

        fun getSecondaryDescription(): Int {
            return secondaryDescription
        }

        fun hasSecondaryDescription(): Boolean {
            return secondaryDescription != -1
        }

        fun isFinal(): Boolean {
            // True for the four states listed in FINAL_STATES.
            return FINAL_STATES.contains(this)
        }

        fun showsFingerprint(): Boolean {
            return fingerprintStatus.hasContent()
        }

        companion object {
            /**
             * States with no outgoing transition; updateUi hides the keypad for them and onCreate
             * ignores them when they are passed in the intent.
             */
            private val FINAL_STATES = EnumSet.of(AUTHENTICATED, LOCKED_OUT, NEW_PASSCODE_CREATED, PASSCODE_CORRUPTED)
        }
    }
}
