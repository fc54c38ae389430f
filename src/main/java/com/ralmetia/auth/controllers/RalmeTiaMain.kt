/*
 * Serves as the launcher screen: it plays the splash animation, injects dependencies off the main
 * thread, then picks up a PDF shared with the app or a document carried in the intent or saved
 * state. It then checks the session and routes to the passcode screen, login actions, document
 * sending, an app shortcut or the next screen. Every navigation that waits on the splash is pushed
 * into intentSubject and only started once subscribeToIntents subscribes, after the animation
 * delay. docData and loanContextAbsent are shared between the async steps, and
 * initializeAfterDependencies must run only after initComponent has filled the injected fields.
 */
package com.ralmetia.auth.controllers

import unnamed.BorrowerContextCheckQuery
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.Toast
import app.borrower.data.BorrowerContextRepository
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.models.AuthenticationAttempt
import com.ralmetia.auth.models.SecondaryAction
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.auth.utils.DynamicLinkResolver
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.utils.SessionChangeListener
import com.ralmetia.auth.views.SplashScaleAnimation
import com.ralmetia.auth.views.ThemedSplashView
import com.ralmetia.proto.header.PageHeader as BorrowerContext
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.ChatActivityStandalone
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference as PrefKey
import com.ralmetia.docs.Document
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.store.AppShortcutManager
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.LoProfile
import com.ralmetia.push.notifications.NotificationChannels
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.api.ApiServices
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.shared.extensions.applyStoredSettings
import com.ralmetia.ui.util.showShortToast
import com.ralmetia.ui.util.toggleVisibility
import com.ralmetia.shared.graphql.borrowerContextFrom
import com.ralmetia.app.di.service.SettingsRepository
import com.ralmetia.stats.StatsSender
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.splash.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxCompletable
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import timber.log.Timber

class RalmeTiaMain : BaseActivity() {

    @Inject
    lateinit var picassoUtils: ImageLoader

    @Inject
    lateinit var loanAppsRepository: LoanAppsRepository

    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var sessionUtils: AuthSessionManager

    @Inject
    lateinit var sessionChangeHandler: SessionChangeListener

    @Inject
    lateinit var passcodeUtils: PasscodeUtils

    @Inject
    lateinit var featureUtils: SettingsRepository

    @Inject
    lateinit var scannerUtils: ScannerUtils

    @Inject
    lateinit var envCache: EnvironmentManager

    @Inject
    lateinit var pushChannelUtils: NotificationChannels

    @Inject
    lateinit var statsUploader: StatsSender

    @Inject
    lateinit var appShortcuts: AppShortcutManager

    @Inject
    lateinit var dynamicLinkResolver: DynamicLinkResolver

    @Inject
    lateinit var snServiceProvider: ApiServices

    @Inject
    lateinit var snChatServiceProvider: SNChatServiceProvider

    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var channelSummaryCache: ChannelSummaryCache

    @Inject
    lateinit var prefs: AppPreferences

    var progressDialog: CircularProgressDrawable? = null
        private set

    /**
     * Replays to the late subscriber, so an intent emitted before subscribeToIntents has run still
     * reaches startActivity once the splash is over.
     */
    private var intentSubject: ReplaySubject<Intent> = ReplaySubject.create()

    /**
     * Subscription to sessionUtils.authAttempts(); it is disposed before re-subscribing and as
     * soon as an attempt carries a challenge, so later attempts are no longer handled here.
     */
    private var authDisposable: Disposable? = null

    private var shortcutName: String? = null

    /**
     * Document from a shared PDF, the launching intent's extras or saved state; when set it is
     * forwarded to the passcode screen, may route to DocSendActivity, and is written back in
     * onSaveInstanceState.
     */
    private var docData: Document? = null

    // Set when the borrower context check returns no context; passed on to the dynamic link resolver.
    private var loanContextAbsent = false

    /**
     * Assigned only in loansAndLoanAppsCompletable and applyBorrowerContext; reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    lateinit var borrowerContextRepository: BorrowerContextRepository

    /**
     * Drives both the fade-in and the shape scale animations; intents are subscribed 200 ms after
     * it, so 1700 ms after onCreate when the animation plays.
     */
    private val splashDurationMs = 1500L

    /**
     * Matched in onActivityResult; the doc send code is the one passed to startActivityForResult
     * in startAppFlow.
     */
    private val requestCodeAuthResult = 1
    private val requestCodeDocSend = 2

    /**
     * Maps the APP_SHORTCUT extra to the activity started in startAppFlow; two keys lead to
     * LoInfoActivity.
     */
    val classMappings: Map<String, Class<out BaseActivity>> by lazy {
        mapOf(
            "SHORTCUT_CALC" to com.ralmetia.calc.controllers.CalculatorWebActivity::class.java,
            "SHORTCUT_SCANNER" to ScannerMain::class.java,
            "SHORTCUT_LO_SHARE" to LoInfoActivity::class.java,
            "SHORTCUT_LO_LOANS" to com.ralmetia.loans.client.activities.LoanListActivity::class.java,
            "SHORTCUT_BORROWER_MY_LOAN" to com.ralmetia.loans.client.activities.NewMyLoanActivity::class.java,
            "SHORTCUT_BORROWER_CONTACT" to LoInfoActivity::class.java
        )
    }

    /**
     * rxCompletable is cold, so this body runs only when getStartupTasks' merge subscribes to it,
     * after injection, not at construction. Without the loan_context permission it completes at
     * once and loanContextAbsent stays false.
     */
    private val loansAndLoanAppsCompletable: Completable = rxCompletable {
        if (!userPermissions.hasPermission("loan_context")) return@rxCompletable
        borrowerContextRepository = BorrowerContextRepository.getInstance(app)
        val borrowerContext = borrowerContextRepository.borrowerContextFlow.first()
        // Only the guid field matching the stored context type is sent and the other is absent;
        // e.g. contextType LOAN sends loanGuid and leaves loanAppGuid absent, while any other type
        // sends neither.
        val query = snServiceProvider.apolloService.query(
            BorrowerContextCheckQuery(
                appUserGuid = userPermissions.currentContact().guid.toInput(),
                loanGuid = if (borrowerContext.contextType == BorrowerContext.ContextType.LOAN) borrowerContext.guid.toInput() else Input.absent(),
                loanAppGuid = if (borrowerContext.contextType == BorrowerContext.ContextType.LOAN_APP) borrowerContext.guid.toInput() else Input.absent()
            )
        )
        // Suspends until the query finishes; a failure fails this completable, which
        // mergeDelayError reports only after the other startup tasks end.
        val response = query.await()
        applyBorrowerContext(borrowerContextFrom(response))
    }

    /**
     * Builds the passcode intent and emits it through intentSubject rather than starting it, so it
     * waits for the splash to finish.
     */
    private fun launchPasscode() {
        val intent = Intent(this, PasscodeActivity::class.java)
        // The docDataIncluded flag tells the passcode screen the document extras are present.
        docData?.let {
            it.writeToIntent(intent)
            intent.putExtra("docDataIncluded", true)
        }
        // A set passcode asks for authentication; otherwise the screen starts in reset mode to
        // create one.
        if(passcodeUtils.isPasscodeSet()) {
            intent.putExtra(
                "initialAuthenticationState",
                PasscodeActivity.PasscodeState.AUTHENTICATION_REQUIRED.name
            )
        } else {
            intent.putExtra(
                "initialAuthenticationState",
                PasscodeActivity.PasscodeState.PASSCODE_RESET.name
            )
        }

        // Forwards the chat channel so the passcode screen can pass it on after unlocking.
        if (this.intent.hasExtra("channel_guid")) {
            intent.putExtra("channel_guid", getIntent().getStringExtra("channel_guid"))
        }

        intentSubject.onNext(intent)
    }

    private fun launchNextScreen() {
        appShortcuts.updateShortcuts()
        // An init extra goes to chat, standalone when a channel_guid is given, with every original
        // extra copied over; otherwise the resolver decides, so loanContextAbsent must already be
        // settled, which the andThen ordering in startAppFlow ensures.
        val intent = if (getIntent().hasExtra("init")) {
            Intent(
                this,
                if (getIntent().hasExtra("channel_guid")) ChatActivityStandalone::class.java
                else ChatActivity::class.java
            ).apply { replaceExtras(getIntent()) }
        } else {
            dynamicLinkResolver.resolveIntent(this, loanContextAbsent)
        }
        intentSubject.onNext(intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Setup goes through BaseActivity.initActivity rather than super.onCreate, which is what
        // the MissingSuperCall suppression covers.
        super.initActivity(savedInstanceState, false)

        setContentLayout(R.layout.splash, true)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        buttonsContainer.visibility = View.INVISIBLE
        splashImageView.setImageDrawable(
            DrawableUtils.loadDrawable(
                this,
                R.drawable.splash_img
            )
        )
        versionNameTextView.text = "21.7.1"
        splashImageView.setOnClickListener { versionNameTextView.toggleVisibility() }

        // Nothing runs while progressDialog is null, since every call goes through ?.
        progressDialog?.start()

        // Skipping the animation subscribes right away, so any intent already emitted starts
        // immediately.
        if (intent.getBooleanExtra("SKIP_SPLASH_ANIM", false)) {
            subscribeToIntents()
        } else {
            animateSplashShape(shape1, 2, R.color.splash_shape1, scaleY = 0.045f)
            animateSplashShape(shape2, 2, R.color.splash_shape2, scaleY = 0.06f, transparency = 0.5f)
            animateSplashShape(shape3, 4, R.color.splash_shape3, scaleY = 0.02f, transparency = 0.5f)
            animateSplashShape(shape4, 4, R.color.splash_shape4, scaleY = 0.005f)

            splashImageView.animation = createFadeInAnimation()

            // Posting on a view ties the delayed subscription to the main thread after the
            // animations end.
            shape4.postDelayed({
                subscribeToIntents()
            }, splashDurationMs + 200)
        }

        // Injection runs off the main thread; onErrorComplete returns true for every error, so
        // initializeAfterDependencies runs even when injection failed, after logging.
        addDisposable(
            RxSchedulers.completeAsync {
                initComponent(GlobalApplication.appComponent)
            }
                .onErrorComplete {
                    it.printStackTrace()
                    logUtils.logException(it)
                    true
                }
                .subscribe {
                    initializeAfterDependencies(savedInstanceState)
                }
        )
    }

    private fun initializeAfterDependencies(
        savedInstanceState: Bundle?
    ) {
        app.initServices()
        sessionChangeHandler.register()
        statsUploader.uploadStats()
        pushChannelUtils.createChannels()

        Timber.d(envCache.environmentName())

        // A share intent imports the attached stream as a PDF before routing; a share without
        // EXTRA_STREAM drops the dialog and routes with no document.
        if (intent.action != null && intent.action == Intent.ACTION_SEND) {
            val progress = LoadingDialog.show(this)
            val pdf: Uri =
                intent.getParcelableExtra(Intent.EXTRA_STREAM) ?: run { progress.dismiss(); routeAfterSession(); return }
            // Routing waits for the import so docData is set before the session check decides
            // where to go.
            addDisposable(scannerUtils.importPdf(this, pdf).subscribe(
                { doc ->
                    this.docData = doc
                    if (progress.isShowing) {
                        progress.dismiss()
                    }
                    routeAfterSession()
                },
                { error ->
                    if (progress.isShowing) {
                        progress.dismiss()
                    }
                    onSharedFileError(error)
                }
            ))
        } else {
            // Extras take precedence; saved state is read only when the extras hold no document.
            docData = Document.DocumentFactory.fromBundle(intent.extras)
            if (docData == null && savedInstanceState != null) {
                docData = Document.DocumentFactory.fromBundle(savedInstanceState)
            }
            routeAfterSession()
        }
    }

    /**
     * Each error type gets its own toast and the activity finishes, so no routing follows a failed
     * import; only unexpected errors are logged.
     */
    private fun onSharedFileError(error: Throwable) {
        if (error is ScannerUtils.NotAPdfException) {
            showShortToast(getString(R.string.file_must_be_pdf))
            finish()
        } else if (error is SecurityException) {
            showShortToast(getString(R.string.cant_send_locked_doc))
            finish()
        } else {
            error.printStackTrace()
            logUtils.logException(error)
            showShortToast(getString(R.string.problem_loading_file))
            finish()
        }
    }

    /**
     * Subscribing replays every intent emitted so far, in order, and each is started; later
     * emissions start as they arrive.
     */
    private fun subscribeToIntents() {
        progressDialog?.stop()
        // The spinner is shown only when the login buttons are not already on screen.
        if (buttonsContainer.visibility != View.VISIBLE) {
            spinner.visibility = View.VISIBLE
        }
        addDisposable(
            intentSubject
                .subscribe { startActivity(it) }
        )
    }

    /**
     * Errors from the session check do not end the flow; onSessionCheckError falls back to whether
     * a cached session exists.
     */
    private fun routeAfterSession() {
        addDisposable(
            sessionUtils.checkLoggedIn(false)
                .subscribe(
                    { loggedIn ->
                        onLoggedInCheck(loggedIn)
                    },
                    { throwable ->
                        onSessionCheckError(throwable)
                    }
                )
        )
    }

    private fun onSessionCheckError(error: Throwable) {
        progressDialog?.stop()
        error.printStackTrace()
        logUtils.logException(error)
        if (sessionUtils.hasCachedSession()) {
            handleLoggedIn()
        } else {
            handleLoggedOut()
        }
    }

    private fun createFadeInAnimation(): Animation =
        AlphaAnimation(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = splashDurationMs
        }

    /**
     * The animation is a scale to scaleX and scaleY over the splash duration; any exception is
     * only printed, so one failing shape does not stop onCreate.
     */
    private fun animateSplashShape(
        shape: ThemedSplashView,
        orientation: Int,
        color: Int,
        scaleX: Float = 1.0f,
        scaleY: Float,
        transparency: Float = 1.0f
    ) {

        try {
            shape.applyColor(color, this)
            shape.orientation = orientation
            shape.alpha = transparency
            val fadeIn: Animation = SplashScaleAnimation(shape, scaleX, scaleY).apply {
                duration = splashDurationMs
            }
            shape.startAnimation(fadeIn)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs once the user is signed in and past any passcode; a document plus scanner or upload
     * permission goes to DocSendActivity, whose result finishes this activity.
     */
    private fun startAppFlow() {
        logUtils.trackEvent("app_opened")
        logUtils.logEvent("ONBOARD_app_opened")

        applyStoredSettings(prefs.storedSettings())

        if (docData != null && (userPermissions.hasPermission("user_has_scanner") || userPermissions.canUploadDocuments())) {
            val intent = Intent(this, DocSendActivity::class.java)
            docData!!.writeToIntent(intent)
            intent.putExtra(DocSendActivity.EXTERNAL_PDF_KEY, true)
            startActivityForResult(intent, requestCodeDocSend)
        } else {
            val appShortcutName = getIntent().getStringExtra("APP_SHORTCUT")
            shortcutName = appShortcutName

            // A shortcut launch starts its mapped activity directly and returns, skipping the
            // refresh work and launchNextScreen.
            if (appShortcutName != null) {
                val extras = getIntent().getStringArrayExtra("APP_SHORTCUT_EXTRAS")
                logUtils.logEvent(appShortcutName)
                startActivity(
                    Intent(
                        this, classMappings[appShortcutName]
                    ).putExtra("APP_SHORTCUT_EXTRAS", extras)
                )
                return
            }

            // Refreshes the profile thumbnail only when the last update is over 12 hours old; e.g.
            // a stored time 13 hours ago is below now minus 12 hours, so it is true.
            val updateThumbnail = prefs.getLongValue(PrefKey.LAST_PROFILE_UPDATE) < System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12)

            // mergeDelayError runs all jobs at once and reports an error only after all of them
            // end. andThen with defer builds the startup tasks after this batch, so their
            // permission checks see refreshed data. If the batch fails, the tasks are skipped but
            // onInitialLoadError still moves on.
            val oneTimeWork = mutableListOf(Completable.complete())
            oneTimeWork.add(
                profileProvider.loadCurrentProfile(updateThumbnail)
                    .flatMapCompletable { loadProfileImage(it) }
            )
            if (userPermissions.isBorrower()) {
                oneTimeWork.add(loanAppsRepository.refreshLoanApps())
            }
            oneTimeWork.add(featureUtils.refreshFeatures())
            if (userPermissions.isLoanOfficer()) {
                oneTimeWork.add(featureUtils.refreshLoanOfficerFeatures())
            }

            progressDialog?.start()

            addDisposable(
                Completable.mergeDelayError(oneTimeWork)
                    .andThen(Completable.defer { getStartupTasks() })
                    .subscribe(
                        { onStartupComplete() },
                        { onInitialLoadError(it) }
                    )
            )
        }
    }

    /**
     * Image caching errors are printed and swallowed so a missing picture never fails the profile
     * step.
     */
    private fun loadProfileImage(profile: LoProfile): CompletableSource = picassoUtils.cacheProfileImage(profile).onErrorComplete { logAndIgnoreError(it) }

    /**
     * Chat connects and refreshes channel summaries only with chatEnabled; borrowers also resolve
     * the loan context; with no task the result completes at once.
     */
    private fun getStartupTasks(): CompletableSource {
        val taskList = mutableListOf<Completable>()
        if (userPermissions.hasPermission("chatEnabled")) {
            taskList.add(snChatServiceProvider.connect())
            taskList.add(channelSummaryCache.getRefreshCompletable())
        }
        if (userPermissions.isBorrower()) {
            taskList.add(loansAndLoanAppsCompletable)
        }
        return if (taskList.isNotEmpty()) Completable.mergeDelayError(taskList)
        else Completable.complete()
    }

    private fun onStartupComplete() {
        dismissProgress()
        launchNextScreen()
    }

    private fun dismissProgress() {
        progressDialog?.stop()
    }

    /**
     * Behaves like success: the error is not shown and the next screen is still launched.
     */
    private fun onInitialLoadError(error: Throwable) {
        dismissProgress()
        launchNextScreen()
    }

    private fun onLoggedInCheck(loggedIn: Boolean) {
        if (loggedIn) {
            handleLoggedIn()
        } else {
            handleLoggedOut()
        }
    }

    private fun handleLoggedIn() {
        if (passcodeUtils.isPasscodeRequired()) {
            launchPasscode()
        } else {
            startAppFlow()
        }
    }

    /**
     * A pending document is not sent while signed out; the user only gets a toast, and only with
     * the scanner permission.
     */
    private fun handleLoggedOut() {
        if (docData != null && userPermissions.hasPermission("user_has_scanner")) {
            Toast.makeText(this, getString(R.string.must_register_or_sign_in), Toast.LENGTH_SHORT).show()
        }

        appShortcuts.updateShortcuts()

        observeAuthAttempts()
    }

    /**
     * Authentication starts before subscribing, and any earlier subscription is disposed so
     * repeated calls do not stack handlers; results move to the main thread because they update
     * views.
     */
    private fun observeAuthAttempts() {
        sessionUtils.startAuthentication()
        authDisposable?.takeIf { !it.isDisposed }?.dispose()

        addDisposable(
            sessionUtils.authAttempts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { loadSessionState(it) },
                    { throwable ->
                        handleError(throwable)
                    }
                )
                .also { authDisposable = it }
        )
    }

    /**
     * An expired attempt clears and resets the session, then relaunches this activity fresh and
     * finishes the current one.
     */
    private fun loadSessionState(authAttempt: AuthenticationAttempt) {
        Timber.d("Processing auth on thread ${Thread.currentThread().name}")
        if (authAttempt.status == "expired") {
            sessionUtils.clearSession()
            sessionUtils.resetAuthentication()
            startActivity(Intent(this@RalmeTiaMain, RalmeTiaMain::class.java))
            finish()
            return
        }
        // A challenge hands control to AuthenticationMainActivity through intentSubject and stops
        // listening here; otherwise the attempt's actions are shown as buttons.
        if (authAttempt.challenge != null) {
            authDisposable?.takeIf { !it.isDisposed }?.dispose()
            intentSubject.onNext(Intent(this, AuthenticationMainActivity::class.java))
        } else {
            spinner.visibility = View.INVISIBLE
            buttonsContainer.apply {
                animation = createFadeInAnimation()
                visibility = View.VISIBLE
            }

            // The privacy link is shown only for a non-blank URL, and each tap logs the URL before
            // opening it in a viewer.
            if (!authAttempt.privacyPolicyUrl.isBlank()) {
                privacyPolicyLink.apply {
                    visibility = View.VISIBLE
                    animation = createFadeInAnimation()
                    setOnClickListener {
                        logUtils.logEventWithParams(
                            "privacy_policy",
                            mapOf("link" to authAttempt.privacyPolicyUrl)
                        )
                        logUtils.logEvent("ONBOARD_privacy_policy_viewed")
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(authAttempt.privacyPolicyUrl))
                        )
                    }
                }
            } else {
                privacyPolicyLink.visibility = View.GONE
            }

            bindToAction(primaryBtn, authAttempt, authAttempt.actions?.primaryAction)
            bindToAction(secondaryBtn, authAttempt, authAttempt.actions?.secondaryAction)
        }
    }

    /**
     * A tap disables the button and shows the spinner until the next attempt arrives, writes the
     * action's key and value into the attempt's parameters and submits it. The reply comes back
     * through authAttempts to loadSessionState, which binds the buttons again. A missing action
     * hides the button.
     */
    private fun bindToAction(button: Button, authAttempt: AuthenticationAttempt, action: SecondaryAction?) {
        if (action != null) {
            button.apply {
                visibility = View.VISIBLE
                isEnabled = true
                text = action.label
                setOnClickListener {
                    isEnabled = false
                    spinner.visibility = View.VISIBLE
                    authAttempt.parameters.put(action.key, action.value)
                    sessionUtils.submitAttempt(authAttempt)
                }
            }
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * A null context sets loanContextAbsent for the dynamic link resolver; nothing shown here
     * resets it to false.
     */
    suspend fun applyBorrowerContext(borrowerContext: BorrowerContext?) {
        borrowerContextRepository = BorrowerContextRepository.getInstance(app)

        if (borrowerContext != null) {
            borrowerContextRepository.updateBorrowerContext(borrowerContext)
        } else {
            loanContextAbsent = true
        }
    }

    /**
     * Returning true tells onErrorComplete to swallow the error.
     */
    private fun logAndIgnoreError(error: Throwable): Boolean {
        error.printStackTrace()
        return true
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * A successful auth result continues into the app flow, any other result asks for the passcode
     * again; returning from document sending finishes this activity whatever the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            requestCodeAuthResult -> {
                if (resultCode == Activity.RESULT_OK) {
                    startAppFlow()
                } else {
                    launchPasscode()
                }
            }
            requestCodeDocSend -> {
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Restoring replaces docData with whatever the bundle holds, which may be null.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        docData = Document.DocumentFactory.fromBundle(savedInstanceState)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Writing the document before super keeps it in the bundle so onRestoreInstanceState and
        // initializeAfterDependencies can read it back.
        if (docData != null) {
            docData!!.writeToBundle(savedInstanceState)
        }
        super.onSaveInstanceState(savedInstanceState)
    }

    companion object

}

// Other parts' helpers under the names the splash calls them by.
private fun AppShortcutManager.updateShortcuts() = refreshShortcuts()

/**
 * Each of these private extensions forwards unchanged to the receiver's own method, so the
 * activity can call them by these names.
 */
private fun DrawableUtils.loadDrawable(context: android.content.Context, resId: Int): android.graphics.drawable.Drawable? =
    getDrawable(context, resId)

private fun LoanAppsRepository.refreshLoanApps(): Completable = fetchLoanApps()

private fun ImageLoader.cacheProfileImage(profile: LoProfile): Completable = loadProfileImages(profile)
