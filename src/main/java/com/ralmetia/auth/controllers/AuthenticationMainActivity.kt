/*
 * Renders a server-driven authentication flow: each AuthenticationAttempt emitted by the session
 * manager's attempt subject is drawn by showAuthAttempt as a headline, validation labels, buttons,
 * a field list and an action list. Every button, list click or keyboard submit goes back through
 * processAuthAction, which records the chosen value and then opens SSO, composes a support email
 * or hands the attempt to publishRequestParams. onCreate must install both RecyclerView adapters
 * before subscribing to the subject, because the lazy adapter properties cast them. The click and
 * timer subscriptions are replaced on every render so they belong only to the attempt currently
 * shown.
 */
package com.ralmetia.auth.controllers

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.models.SecondaryActionAdapter as AuthenticationActionAdapter
import com.ralmetia.auth.models.AuthenticationAttempt
import com.ralmetia.auth.models.FieldsAdapter as AuthenticationFieldAdapter
import com.ralmetia.auth.models.SSOData
import com.ralmetia.auth.models.SecondaryAction
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.getGlobalApp
import com.ralmetia.ui.util.getDeviceNameAscii
import com.ralmetia.ui.util.isConnectionError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.wasabeef.recyclerview.animators.FadeInAnimator

class AuthenticationMainActivity : BaseActivity() {

    companion object

    /**
     * Timeout subscription for the state on screen; showAuthAttempt disposes it before drawing, so
     * an earlier state's timer cannot call publishDefaultRequest after the screen has moved on.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Subscription to the action list's click stream, bound to one attempt; it is replaced on each
     * render so clicks reach the attempt currently displayed.
     */
    private var actionDisposable: Disposable? = null

    @Inject
    lateinit var settings: ProfileRepository

    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var sessionUtils: AuthSessionManager

    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var cRes: CustomSettingsRepository

    /**
     * Both lazy properties cast the adapters that onCreate installs, so they must not be read
     * before onCreate has set those adapters, or the cast throws.
     */
    private val actionAdapter by lazy {
        findViewById<RecyclerView>(ViewIds.actionsList).adapter as AuthenticationActionAdapter
    }
    private val fieldAdapter by lazy {
        findViewById<RecyclerView>(ViewIds.fieldsList).adapter as AuthenticationFieldAdapter
    }

    /**
     * Neutral state for the message area: no icon, no spinner and no text. showAuthAttempt calls
     * it before each render so a message from the previous state does not linger.
     */
    private fun clearMessage() {
        findViewById<ImageView>(ViewIds.errorIcon).visibility = View.GONE
        findViewById<SNProgressBar>(ViewIds.progressBar).visibility = View.GONE
        findViewById<TextView>(ViewIds.messageText).text = ""
        findViewById<TextView>(ViewIds.messageText).visibility = View.GONE
    }

    /**
     * A null or empty error falls back to clearMessage; otherwise the text is shown with the error
     * icon, and any running spinner is hidden.
     */
    private fun showError(error: String?) {
        if (error.isNullOrEmpty()) {
            clearMessage()
            return
        }

        findViewById<TextView>(ViewIds.messageText).text = error
        findViewById<TextView>(ViewIds.messageText).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.errorIcon).visibility = View.VISIBLE
        findViewById<SNProgressBar>(ViewIds.progressBar).visibility = View.GONE
    }


    /**
     * Progress display: the spinner appears with the text, but null or empty text hides both, so
     * an action without progressText leaves the message area blank.
     */
    private fun showMessage(messageString: String?) {
        findViewById<ImageView>(ViewIds.errorIcon).visibility = View.GONE
        findViewById<SNProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

        if (messageString.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.messageText).text = ""
            findViewById<TextView>(ViewIds.messageText).visibility = View.GONE

            findViewById<SNProgressBar>(ViewIds.progressBar).visibility = View.GONE

        } else {
            findViewById<TextView>(ViewIds.messageText).text = messageString
            findViewById<TextView>(ViewIds.messageText).visibility = View.VISIBLE
        }

    }

    /**
     * Passes the enabled flag and both URLs to SSOActivity as extras; null settings do nothing, so
     * an "sso" action without ssoSettings only shows its progress text.
     */
    private fun openSso(ssoData: SSOData?) {
        if (ssoData != null) {
            startActivity(Intent(this, SSOActivity::class.java).apply {
                putExtra("SSO_ENABLED", ssoData.isEnabled)
                putExtra("SSO_LOGIN", ssoData.loginURL)
                putExtra("SSO_REDIRECT", ssoData.redirectURL)
            })
        }
    }

    private fun createTitleView(inflater: LayoutInflater): View {

        // Inflated with no parent and without attaching, so the TextSwitcher can add each view it
        // asks the factory for itself.
        return inflater.inflate(R.layout.themed_title_light, null, false)

    }

    private fun contactSupport(authAttempt: AuthenticationAttempt) {

        // The recipient comes from the custom string "support_email"; the body uses the attempt's
        // authGuid as the error code, plus device, OS, app and stored code details.
        val supportEmail = cRes.getCustomString("support_email")

        // ACTION_SENDTO with a bare "mailto:" URI restricts the chooser to apps that handle email.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Request: Onboarding Issue")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Description of issue\n\n" +
                "\n" +
                "Error code: ${authAttempt.authGuid}\n" +
                "Phone Type: ${getDeviceNameAscii()}\n" +
                "Phone OS: Android ${Build.VERSION.RELEASE}\n" +
                "App Version: ${getGlobalApp().config.versionName}\n" +
                "Activation Code: ${prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE)}\n" +
                "Registration Code: ${prefs.getDeviceIdOrDefault(PreferenceKey2.REGISTRATION_ACTIVATION_CODE)}\n" +
                "Device ID: ${prefs.deviceId}\n" +
                "App ID: ${getGlobalApp().config.appId}\n")
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)))

    }

    /**
     * Central handler for every action source. A null action is ignored. In the "auth_sign_in"
     * state, any action except "start_over" first calls signIn; an error result shows a toast,
     * optionally restarts and stops. Then a validating action on an invalid attempt only redraws
     * it. Otherwise the action's value is stored and customAction picks the follow-up.
     */
    private fun processAuthAction(authAttempt: AuthenticationAttempt, action: SecondaryAction?) {
        if (action == null) return

        if (authAttempt.currentState == "auth_sign_in" && action.value != "start_over") {

            envCache.signIn(authAttempt.email, authAttempt.password).apply {

                if (isError) {
                    Toast.makeText(this@AuthenticationMainActivity, message, Toast.LENGTH_LONG).show()
                    if (shouldRetry) {
                        // When globalActions or its startOverAction is null, this passes null and
                        // the recursive call returns at once.
                        processAuthAction(authAttempt, authAttempt.globalActions?.startOverAction)
                    }
                    return
                }
            }
        }

        if (action.isValidate && !authAttempt.isValid) {
            // Redraws the same attempt instead of sending it; nothing is stored and nothing is
            // published.
            showAuthAttempt(authAttempt)

        } else {
            // An empty key means the action triggers without recording a value; a repeated key
            // overwrites the value stored earlier.
            if (action.key.isNotEmpty()) {
                authAttempt.values[action.key] = action.value
            }

            showMessage(action.progressText)

            when (action.customAction) {
                "sso" -> openSso(action.ssoSettings)
                "contact_support" -> contactSupport(authAttempt)
                else -> {
                    // Any other customAction value, null included, sends the updated attempt
                    // through publishRequestParams.
                    sessionUtils.publishRequestParams(authAttempt)
                }
            }
        }
    }

    private fun showAuthAttempt(authAttempt: AuthenticationAttempt) {
        // A null state definition ends the flow: a logged-in guid is cleared, then RalmeTiaMain
        // starts and this activity finishes.
        if (authAttempt.currentStateDefinition == null) {
            if (sessionUtils.isLoggedIn2) {
                sessionUtils.clearAuthGuid()
            }
            startActivity(Intent(this, RalmeTiaMain::class.java))
            finish()
            return
        } else if (authAttempt.hasExpertChooser()) {
            startActivity(Intent(this, ExpertChooserActivity::class.java))
            finish()
        }

        clearMessage()
        // currentStateDefinition is smart-cast to non-null from here on, since the null case
        // returned above.
        if (authAttempt.currentStateDefinition.errorMessage.isNotBlank()) {
            showError(authAttempt.currentStateDefinition.errorMessage)
        }

        // The start-over button has three cases. An action from the attempt is routed through
        // processAuthAction. With no globalActions at all, a local reset clears the guid and
        // attempt count and restarts RalmeTiaMain. With globalActions present but no
        // startOverAction, the button is made INVISIBLE, keeping its layout space.
        authAttempt.globalActions?.startOverAction?.let { startOverAction ->
            findViewById<ImageView>(ViewIds.startOverButton).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.startOverButton).setOnClickListener {
                processAuthAction(authAttempt, startOverAction)
            }

        } ?:
        if (authAttempt.globalActions == null) {
            findViewById<ImageView>(ViewIds.startOverButton).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.startOverButton).setOnClickListener {

                sessionUtils.clearAuthGuid()
                sessionUtils.resetAuthAttempts()

                startActivity(Intent(this, RalmeTiaMain::class.java))
                finish()
            }

        } else {
            findViewById<ImageView>(ViewIds.startOverButton).visibility = View.INVISIBLE
        }

        // Validation Labels
        val labels = authAttempt.currentStateDefinition.fieldLabels
        // Only three label views exist, and label i shows labels[i]. For example, ["A", "", "C",
        // "D"] shows "A", hides label 2, shows "C" and drops "D".
        if (!labels.isNullOrEmpty()) {
            findViewById<View>(ViewIds.validationLabels).visibility = View.VISIBLE

            listOf(
                    findViewById<TextView>(ViewIds.validationLabel1),
                    findViewById<TextView>(ViewIds.validationLabel2),
                    findViewById<TextView>(ViewIds.validationLabel3)
            ).forEachIndexed { index, label ->
                val text = if (labels.size > index) labels[index] else ""
                if (text.isBlank()) {
                    label.visibility = View.GONE
                } else {
                    label.visibility = View.VISIBLE
                    label.text = text
                }
            }
        } else {
            findViewById<View>(ViewIds.validationLabels).visibility = View.GONE
        }

        // Each state decides the keyboard, so moving from a typing state to a non-typing state
        // closes it.
        if (authAttempt.currentStateDefinition.showKeyboard) {
            toggleKeyboard()
        } else {
            hideKeyboard()
        }

        if (authAttempt.currentStateDefinition.headline.isBlank()) {
            findViewById<TextSwitcher>(ViewIds.headlineSwitcher).visibility = View.GONE
        } else {
            findViewById<TextSwitcher>(ViewIds.headlineSwitcher).visibility = View.VISIBLE
            val text = authAttempt.currentStateDefinition.headline

            if (text.isBlank()) {
                findViewById<TextSwitcher>(ViewIds.headlineSwitcher).setText("")
            } else {
                // setText runs only when the text differs from the visible view, so drawing the
                // same state again does not replay the slide-in animation.
                val currentText = findViewById<TextSwitcher>(ViewIds.headlineSwitcher).currentView as TextView?
                if (currentText?.text.toString() != text) {
                    findViewById<TextSwitcher>(ViewIds.headlineSwitcher).setText(text)
                }
            }
        }

        findViewById<ImageView>(ViewIds.headerImage).visibility = View.INVISIBLE

        // A missing primary action hides the button. Otherwise its listener is rebound on every
        // render, so a click always acts on the newest attempt.
        authAttempt.currentStateDefinition.primaryAction.let { primaryAction ->

            if (primaryAction == null) {
                findViewById<Button>(ViewIds.primaryButton).visibility = View.GONE
            } else {
                findViewById<Button>(ViewIds.primaryButton).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.primaryButton).text = primaryAction.label
                findViewById<Button>(ViewIds.primaryButton).setOnClickListener {
                    processAuthAction(authAttempt, primaryAction)
                }
            }
        }

        authAttempt.currentStateDefinition.secondaryAction.let { secondaryAction ->
            if (secondaryAction == null) {
                findViewById<Button>(ViewIds.secondaryButton).visibility = View.GONE
            } else {
                findViewById<Button>(ViewIds.secondaryButton).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.secondaryButton).text = secondaryAction.label
                findViewById<Button>(ViewIds.secondaryButton).setOnClickListener {
                    processAuthAction(authAttempt, secondaryAction)
                }
            }
        }

        // The field list is updated from the whole attempt, while the action list gets only this
        // state's items.
        fieldAdapter.updateState(authAttempt)
        actionAdapter.setItems(authAttempt.currentStateDefinition.actionItems)

        // The old click subscription is disposed before the new one, so a single click is not
        // handled for both the previous attempt and the current one.
        actionDisposable?.takeUnless { it.isDisposed }?.dispose()
        actionDisposable = actionAdapter.getClickStream().subscribe { action ->
            processAuthAction(authAttempt, action)
        }
        addDisposable(actionDisposable)

        // Rx Implementation
        timerDisposable?.takeUnless { it.isDisposed }?.dispose()

        // The timer starts only when timeoutMillis is greater than 0. For example, with 30000,
        // about 30 s after the render hasAuthAttemptChanged is asked, and only a true result
        // triggers publishDefaultRequest, on an io thread. Errors are printed, not shown.
        if (authAttempt.currentStateDefinition.timeoutMillis > 0) {
            timerDisposable = Observable.timer(authAttempt.currentStateDefinition.timeoutMillis, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).flatMap {

                sessionUtils.hasAuthAttemptChanged(authAttempt)

            }.filter {
                it

            }.subscribe(
                    {
                        sessionUtils.publishDefaultRequest()
                    },
                    Throwable::printStackTrace

            )

            addDisposable(timerDisposable)
        }
    }

    override fun reportError(throwable: Throwable?) {
        // Connection failures show the servers message without logging; any other throwable is
        // printed, logged and shown as the generic error.
        if (isConnectionError(throwable)) {
            showError(getString(R.string.unable_to_reach_servers))

        } else {
            throwable?.printStackTrace()
            logUtils.logError(throwable)
            showError(getString(R.string.unknown_error_occurred))
        }
    }

    override fun initComponent(appComponent: UiInjector) {
        // Fills the @Inject fields from the UiInjector.
        appComponent.inject(this)
    }

    /**
     * The order matters: layout, headline switcher, then both adapters, and only then the attempt
     * subscription, because showAuthAttempt uses the adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.authentication_main)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        val inflater = LayoutInflater.from(this)

        findViewById<TextSwitcher>(ViewIds.headlineSwitcher).apply {
            setFactory { createTitleView(inflater) }

            // Declare the in and out animations and initialize them
            val `in` = AnimationUtils.loadAnimation(this@AuthenticationMainActivity, R.anim.slide_in_right)
            val out = AnimationUtils.loadAnimation(this@AuthenticationMainActivity, android.R.anim.fade_out)

            inAnimation = `in`
            outAnimation = out
        }

        findViewById<RecyclerView>(ViewIds.fieldsList).apply {
            itemAnimator = FadeInAnimator()
            layoutManager = LinearLayoutManager(this@AuthenticationMainActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            // The field adapter's callback presses the primary button only when it is visible and
            // enabled, so a submit from a field cannot fire a hidden or disabled action.
            adapter = AuthenticationFieldAdapter(this@AuthenticationMainActivity) {
                if (this@AuthenticationMainActivity.findViewById<Button>(ViewIds.primaryButton).visibility == View.VISIBLE && this@AuthenticationMainActivity.findViewById<Button>(ViewIds.primaryButton).isEnabled) {
                    this@AuthenticationMainActivity.findViewById<Button>(ViewIds.primaryButton).performClick()
                }
            }

            // Nested scrolling is turned off for this list.
            isNestedScrollingEnabled = false
        }

        findViewById<RecyclerView>(ViewIds.actionsList).apply {
            // initialize the adapter once and for all
            itemAnimator = FadeInAnimator()
            layoutManager = LinearLayoutManager(this@AuthenticationMainActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            adapter = AuthenticationActionAdapter(this@AuthenticationMainActivity)

            isNestedScrollingEnabled = false
        }


        // Attempts are observed on the main thread because showAuthAttempt changes views; a stream
        // error goes to reportError.
        addDisposable(sessionUtils.getAuthAttemptSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::showAuthAttempt,
                this::reportError
        ))

        // The base-URL result is tied to this activity's lifetime; a failed fetch is printed, not
        // reported.
        addDisposable(sessionUtils.fetchApiBaseUrls().subscribe(
                {
                    // There is no observeOn here, so the base URLs are applied on whichever thread
                    // fetchApiBaseUrls emits on.
                    envCache.applyApiBaseUrls(it)
                },
                Throwable::printStackTrace
        ))
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen also closes any keyboard that a state opened.
        hideKeyboard()
    }

}
