/*
 * Drives the sign-in flow and keeps the stored session current. Request parameter maps go through
 * a debounced pipeline built in init. One map is built at construction and the others arrive
 * through publishRequestParams. The pipeline posts each map to the server's auth-attempt endpoint,
 * stores any valid session that comes back, and hands the attempt to the subject that screens
 * observe. SSO login and session refresh use the same session-storing step, which writes session
 * values, the two-factor token and profile settings to storage and preferences. Saved preferences
 * link the calls: the auth GUID and activation codes written by one step feed the next request
 * map.
 */
package com.ralmetia.auth.utils

import android.os.Build
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.models.AuthenticationAttempt
import com.ralmetia.auth.models.AuthenticationState
import com.ralmetia.auth.models.SecondaryAction
import com.ralmetia.auth.models.Session
import com.ralmetia.stats.StatsLogger
import com.ralmetia.apiconfig.ApiBaseUrlList
import com.ralmetia.api.ApiServices
import com.ralmetia.common.util.getDeviceName
import com.ralmetia.common.util.getJsonString
import com.ralmetia.common.util.setAnalyticsUserId
import com.ralmetia.common.util.setAnalyticsUserProperty
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2 as StringKey
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.cache.dao.ProfileRepository
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import logging.debug.DebugLogger
import org.json.JSONObject
import retrofit2.HttpException
import java.util.Locale
import java.util.concurrent.TimeUnit

class AuthSessionManager(
    private val application: GlobalApplication,
    private val logUtils: StatsLogger,
    private val storage: SessionStorage,
    private val prefs: AppPreferences,
    private val sessionChanges: SessionChanges,
    private val serviceProvider: ApiServices,
    private val profileCache: ProfileRepository
) {
    /**
     * Feeds request maps into the pipeline built in init; each onNext starts a new sync unless a
     * newer map arrives within the debounce window.
     */
    private val requestSubject: PublishSubject<Map<String, String>> = PublishSubject.create()
    /**
     * reset() replaces this subject, so callers must fetch it again through getAuthAttemptSubject
     * after a reset to see later attempts; an error delivered to it ends that subject.
     */
    private var authAttemptSubject: BehaviorSubject<AuthenticationAttempt> = BehaviorSubject.create()

    init {
        // debounce keeps only the last map published within 250 ms, and switchMap drops the result
        // of a sync still running when a newer map arrives. concatMap then stores sessions one
        // attempt at a time, in order. syncAuthAttempt and handleAuthAttempt turn request and
        // storage failures into attempts, so only other failures reach onErrorAttempt.
        requestSubject
            .startWith(buildRequestParams())
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .debounce(250, TimeUnit.MILLISECONDS)
            .switchMap { params -> syncAuthAttempt(params) }
            .concatMap { authAttempt -> handleAuthAttempt(authAttempt) }
            .subscribe({ authAttempt -> onNextAttempt(authAttempt) }, { error -> onErrorAttempt(error) })
    }

    private fun handleAuthAttempt(authAttempt: AuthenticationAttempt): Observable<AuthenticationAttempt> {
        val session = authAttempt.session
        if (session != null && session.isValid()) {
            // A failure while storing the session is swallowed, so the attempt still reaches
            // observers.
            return updateSession(session)
                .map { authAttempt }
                .onErrorReturn { authAttempt }
                .toObservable()
        }

        return Observable.just(authAttempt)
    }

    private fun onNextAttempt(authAttempt: AuthenticationAttempt) {
        DebugLogger.log("Transform on thread ${Thread.currentThread().name}")
        // Saving the GUID lets the next default request, built without an attempt, carry it as
        // auth_guid.
        prefs[StringKey.AUTH_GUID] = authAttempt.authGuid
        authAttemptSubject.onNext(authAttempt)
    }

    private fun onErrorAttempt(error: Throwable) {
        authAttemptSubject.onError(error)
    }

    private fun isSessionStale(): Boolean {
        val lastUpdated = storage.getString("session_last_updated")
        // 30 * 60 * 1000 is 1,800,000 ms, so a session last stored 31 minutes ago counts as stale
        // and one stored 29 minutes ago does not; a missing timestamp always counts as stale.
        return lastUpdated == null || lastUpdated.toLong() < System.currentTimeMillis() - 30 * 60 * 1000
    }

    private fun authenticateSSO(ssoToken: String): Maybe<Session> {
        // The try turns an exception thrown while building the request into an error Maybe instead
        // of letting it escape to the caller.
        return try {
            serviceProvider.service.loginSSO("Token token=$ssoToken", prefs.deviceId)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
        } catch (e: Exception) {
            e.printStackTrace()
            logUtils.logException(e)
            Maybe.error(e)
        }
    }

    private fun syncAuthAttempt(params: Map<String, String>): Observable<AuthenticationAttempt> {
        // When offline, no request is made and the attempt offers a retry action.
        if (!application.isConnected) {
            return Observable.just(notConnectedAttempt(params))
        }

        // Any request failure is logged and replaced by a generic error attempt, so the pipeline
        // keeps running.
        return serviceProvider.service
            .syncAuthAttempt(params)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .onErrorReturn { error -> syncFallback(params, error) }
    }

    // Reuses the attempt's own parameter map when one is given
    private fun buildRequestParams(authAttempt: AuthenticationAttempt? = null): Map<String, String> {
        val params = if (authAttempt != null) {
            authAttempt.values
        } else {
            val newParams = LinkedHashMap<String, String>()
            val authGuid = prefs[StringKey.AUTH_GUID]
            if (authGuid != null && authGuid.isNotBlank()) {
                newParams["auth_guid"] = authGuid
            }
            newParams
        }

        // These device fields are set on every map, overwriting any values an attempt already
        // carried.
        params["group_id"] = application.config.groupId
        params["app_version"] = application.config.currentVersionName
        params["device_id"] = prefs.deviceId
        params["device_model"] = "${Build.MANUFACTURER} ${Build.MODEL}"
        params["device_os"] = "Android ${Build.VERSION.RELEASE}"
        params["device_name"] = getDeviceName()
        params["device_type"] = Build.PRODUCT ?: ""

        // The first non-blank code wins, in this order: the attempt's own, the saved activation
        // code, then the registration code. For example, with no attempt, a blank saved code and
        // registration code ABC, ABC is sent. When all are blank, no activation_code key is added.
        val activationCode = listOf(
            authAttempt?.activationCode,
            prefs[StringKey.ACTIVATION_CODE],
            prefs[StringKey.REGISTRATION_ACTIVATION_CODE]
        ).firstOrNull { !it.isNullOrBlank() }

        if (activationCode != null) {
            params["activation_code"] = activationCode
        }

        return params
    }

    /**
     * The attempt gets a copy of the map, so later edits to the attempt leave the published map
     * untouched.
     */
    private fun notConnectedAttempt(params: Map<String, String>): AuthenticationAttempt {
        return AuthenticationAttempt(
            success = false,
            values = params.toMutableMap(),
            currentStateDefinition = AuthenticationState(
                title = application.config.noConnectionMessage,
                error = "",
                fields = emptyList(),
                primaryAction = SecondaryAction(
                    label = application.getString(R.string.try_again).uppercase(Locale.getDefault()),
                    progressText = application.getString(R.string.please_wait)
                ),
                additionalActions = emptyList()
            ),
            error = "not_connected"
        )
    }

    /**
     * Marked unknown_error; it offers a retry action plus a contact_support custom action.
     */
    private fun unknownErrorAttempt(params: Map<String, String>): AuthenticationAttempt {
        return AuthenticationAttempt(
            success = false,
            values = params.toMutableMap(),
            currentStateDefinition = AuthenticationState(
                title = application.getString(R.string.unexpected_error),
                error = "",
                fields = emptyList(),
                primaryAction = SecondaryAction(
                    label = application.getString(R.string.retry_caps),
                    progressText = application.getString(R.string.please_wait)
                ),
                additionalActions = emptyList(),
                secondaryAction = SecondaryAction(
                    label = application.getString(R.string.contact_support_caps),
                    progressText = application.getString(R.string.please_wait),
                    customAction = "contact_support"
                )
            ),
            error = "unknown_error"
        )
    }

    private fun syncFallback(params: Map<String, String>, error: Throwable): AuthenticationAttempt {
        error.printStackTrace()
        logUtils.logException(error)
        return unknownErrorAttempt(params)
    }

    /**
     * An empty list replaces any failure, so subscribers receive a value rather than an error.
     */
    private fun toApiBaseUrlsFallback(error: Throwable): ApiBaseUrlList {
        error.printStackTrace()
        return ApiBaseUrlList()
    }

    private fun updateSession(session: Session): Single<Session> {
        if (!session.isValid()) return Single.just(session)

        // wasLoggedIn is read before the values are written, so notifyLoggedIn fires only when
        // this call moves storage from logged out to logged in, not on every refresh.
        return RxSchedulers.createSingle { emitter: SingleEmitter<Session> ->
            val wasLoggedIn = isLoggedIn()
            // Stamped into the session's values before they are stored
            val sessionValues = session.toMap().toMutableMap()
            val pushToken = storage.getString("push_token")
            if (!pushToken.isNullOrEmpty()) {
                sessionValues["push_token"] = pushToken
            }

            // isSessionStale compares against this timestamp.
            sessionValues["session_last_updated"] = System.currentTimeMillis().toString()
            storage.putAll(sessionValues)

            prefs[StringKey.TWO_FACTOR_AUTH_TOKEN] = session.twoFactorAuthToken
            // A default code stored among the session values becomes the saved activation code.
            val defaultActivationCode = storage.getString("default_activation_code")

            if (!defaultActivationCode.isNullOrBlank()) {
                saveActivationCode(defaultActivationCode)
            }

            if (!wasLoggedIn) {
                sessionChanges.notifyLoggedIn()
            }

            val profile = session.user
            if (profile != null) {
                prefs[StringKey.WOOTRICS_CLIENT_ID] = profile.wootricSettings?.clientId
                prefs[StringKey.WOOTTRICS_ACCOUNT_TOKEN] = profile.wootricSettings?.accountToken
                prefs[StringKey.WOOTRICS_MESSAGE] = profile.wootricSettings?.message
                setAnalyticsUserId(prefs.deviceId)
                setAnalyticsUserProperty(profile.activationCode, "Installed Profile")
            }

            emitter.onSuccess(session)
        }
    }

    fun isLoggedIn(): Boolean = storage.isLoggedIn()

    /**
     * Writing the same code again does nothing, so cached profiles survive repeated session
     * updates; only a different code clears the profile cache.
     */
    fun saveActivationCode(code: String) {
        val existingCode = prefs[StringKey.ACTIVATION_CODE]
        if (existingCode != code) {
            prefs[StringKey.ACTIVATION_CODE] = code
            profileCache.clear()
        }
    }

    /**
     * Checks, in order, a stored registration code, the configured override (which is saved), and
     * a server lookup; lookup results are delivered on the main thread.
     */
    fun fetchRegistrationCode(): Maybe<String> {
        if (prefs[StringKey.REGISTRATION_ACTIVATION_CODE] != null) {
            return Maybe.just(prefs[StringKey.REGISTRATION_ACTIVATION_CODE])
        }

        if (application.config.activationCodeOverride.isNotBlank()) {
            prefs[StringKey.REGISTRATION_ACTIVATION_CODE] = application.config.activationCodeOverride
            return Maybe.just(application.config.activationCodeOverride)
        }

        return serviceProvider.service
            .lookupActivation(
                appVersion = application.config.currentVersionName,
                groupId = application.config.groupId,
                appId = application.config.appId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Custom apps fall back to their built-in code
            .map { value -> if (value.activationCode.isBlank() && application.config.isCustomApp) application.config.customCode else value.activationCode }
            .doOnSuccess { value ->
                prefs[StringKey.REGISTRATION_ACTIVATION_CODE] = value
            }
            .onErrorReturn { e ->
                val value = if (application.config.isCustomApp) application.config.customCode else ""
                // Only a 404 saves the fallback; other failures return it this time, but the
                // lookup runs again on the next call.
                if (e is HttpException && e.code() == 404) {
                    prefs[StringKey.REGISTRATION_ACTIVATION_CODE] = value
                }
                value
            }
    }

    fun loginWithSso(ssoToken: String): Single<Pair<Boolean, String?>> {
        // An empty Maybe fails in toSingle, and that error, like any other, becomes a false result
        // with a message from sessionError.
        return authenticateSSO(ssoToken)
            .toSingle()
            .flatMap { session -> handleSessionResponse(session) }
            .onErrorReturn { error -> sessionError(error) }
    }

    private fun handleSessionResponse(session: Session): Single<Pair<Boolean, String?>> {
        return updateSession(session)
            .map { updated -> Pair(updated.isValid(), updated.error) }
    }

    private fun sessionError(throwable: Throwable): Pair<Boolean, String?> {
        // An HTTP error whose body is JSON with a non-blank error field yields that text; for
        // example, a body {"error":"Invalid token"} gives (false, "Invalid token"). Unreadable
        // bodies and other errors fall through to the generic message.
        if (throwable is HttpException) {
            try {
                val body = throwable.response()?.errorBody()
                if (body != null) {
                    val string = body.string()
                    val error = getJsonString(JSONObject(string), "error")
                    if (error.isNotBlank()) {
                        return Pair(false, error)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logUtils.logException(e)
            }
        } else {
            throwable.printStackTrace()
            logUtils.logException(throwable)
        }

        return Pair(false, application.getString(R.string.unknown_error_alt))
    }

    /**
     * Resolves without a request in two cases: no stored token gives false, and being offline, or
     * not forced with a session under 30 minutes old, gives the current logged-in state. Otherwise
     * it refreshes, stores the session and reports isLoggedIn, mapping any failure to false. The
     * result arrives on the main thread.
     */
    fun refreshSession(force: Boolean): Single<Boolean> {
        val token = storage.getString("token")
        if (token.isNullOrEmpty()) {
            return Single.just(false)
        }

        if (!application.isConnected || (!force && !isSessionStale())) {
            return Single.just(isLoggedIn())
        }

        return serviceProvider.service
            .refreshSession()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .toSingle()
            .flatMap { session -> updateSession(session) }
            .map { isLoggedIn() }
            .onErrorReturn { false }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun clearAuthGuid(): Unit {
        prefs[StringKey.AUTH_GUID] = null
    }

    fun reset(): Unit {
        // A new subject is created so observers of the old one get no earlier attempt replayed; a
        // default request then restarts the flow.
        authAttemptSubject = BehaviorSubject.create()
        publishDefaultRequest()
    }

    fun publishDefaultRequest(): Unit {
        publishRequestParams(null)
    }

    fun publishRequestParams(authAttempt: AuthenticationAttempt?): Unit {
        val params = buildRequestParams(authAttempt)
        requestSubject.onNext(params)
    }

    fun getAuthAttemptSubject(): BehaviorSubject<AuthenticationAttempt> {
        return authAttemptSubject
    }

    fun fetchApiBaseUrls(): Observable<ApiBaseUrlList> {
        return serviceProvider.service
            .getApiBaseUrls()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .onErrorReturn { error -> toApiBaseUrlsFallback(error) }
    }

    fun storage(): SessionStorage {
        return storage
    }

    /**
     * Emits true when the server's current state for this GUID differs from the state the caller
     * holds.
     */
    fun pingAuthAttempt(authAttempt: AuthenticationAttempt): Observable<Boolean> {
        return serviceProvider.service
            .pingAuthAttempt(authAttempt.authGuid)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map { attempt -> attempt.currentState != authAttempt.currentState }
    }

    // The names the screens call these by.
    val sessionStorage: SessionStorage
        get() = storage()

    val isLoggedIn2: Boolean
        get() = isLoggedIn()

    fun hasCachedSession(): Boolean = isLoggedIn()

    fun checkLoggedIn(force: Boolean): Single<Boolean> = refreshSession(force)

    fun refreshSessionIfNeeded(force: Boolean): Single<Boolean> = refreshSession(force)

    fun startAuthentication() = reset()

    fun resetAuthentication() = reset()

    fun resetAuthAttempts() = reset()

    fun purgeAuthStream() = reset()

    fun clearSession() = clearAuthGuid()

    fun authAttempts(): BehaviorSubject<AuthenticationAttempt> = getAuthAttemptSubject()

    fun submitAttempt(authAttempt: AuthenticationAttempt) = publishRequestParams(authAttempt)

    fun hasAuthAttemptChanged(authAttempt: AuthenticationAttempt): Observable<Boolean> = pingAuthAttempt(authAttempt)

    fun authenticateSSO2(ssoToken: String): Single<Pair<Boolean, String?>> = loginWithSso(ssoToken)

    /**
     * Subscribing triggers the fetch, whose own steps save the code; the emitted value is
     * discarded.
     */
    fun loadRegistrationCodeIfMissing() {
        if (prefs[StringKey.REGISTRATION_ACTIVATION_CODE] != null) return

        fetchRegistrationCode()
            .observeOn(Schedulers.io())
            .subscribe({ code -> noOp(code) }, { error -> error.printStackTrace() })
    }

    private fun noOp(value: String?) {}

    companion object
}
