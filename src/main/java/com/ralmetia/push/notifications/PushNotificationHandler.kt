package com.ralmetia.push.notifications

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.getBaseUrl
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2 as PreferenceKey
import com.ralmetia.loans.client.activities.MyLoanActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.loans.client.store.Updater
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.message.DeviceSnapshot
import com.ralmetia.underwriting.views.AUSActivity
import java.io.IOException
import java.util.Calendar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Maybe
import timber.log.Timber

class PushNotificationHandler(
        private val application: GlobalApplication,
        private val prefs: AppPreferences,
        private val picassoUtils: ImageLoader,
        private val profileProvider: ProfileRepository,
        private val updater : dagger.Lazy<Updater>,
        private val sessionStorage : SessionStorage,
        private val serviceProvider : ApiServices,
        private val logUtils : StatsLogger,
        private val userPermissions : PermissionChecker,
        private val chatUtils : ChatUtils,
        private val loanUtils : LoanRepository,
        private val loanAppRepository: LoanAppsRepository,
        private val snChatServiceProvider: SNChatServiceProvider,
        private val myLoanActivityResolver: LandingRouteResolver
) {


    private fun sendReloadBroadcast() {
        // The extra tells receivers not to reload the bottom sheet while reloading the rest.
        LocalBroadcastManager
                .getInstance(application)
                .sendBroadcast(
                        Intent("RELOAD_REQUEST_BROADCAST_RECEIVER").apply { putExtra("RELOAD the bottom sheet?", false) }
                )
    }

    /**
     * Each flag reads a session boolean, so the snapshot reports the permissions as cached on the
     * device, not as held on the server.
     */
    private fun getPermissionFlags() = hashMapOf<String, Boolean>().apply {
        put("Has 1003", sessionStorage.getBoolean("user_has_1003"))
        put("Allow Unassociated Prequal", sessionStorage.getBoolean("user_has_unassociated_prequal"))
        put("Require Passcode", sessionStorage.getBoolean("company_requires_authentication")) //This is a property of company
        put("Has Education", sessionStorage.getBoolean("user_has_education"))
        put("Allow Loan App Access", sessionStorage.getBoolean("user_has_loan_app_access"))
        put("Allow Loan App Create", sessionStorage.getBoolean("user_has_loan_app_create"))
        put("Has Pre Approval", sessionStorage.getBoolean("user_has_pre_approval"))
        put("Has Scanner", sessionStorage.getBoolean("user_has_scanner"))
        put("Has Prequal", sessionStorage.getBoolean("user_has_prequal"))
        put("Has Calculator", sessionStorage.getBoolean("user_has_calculator"))

        put("Cobrand Permission", sessionStorage.getBoolean("user_has_cobrand"))
        put("Allow Create Partner", sessionStorage.getBoolean("allowCreatePartner"))
        put("Allow OB Search", sessionStorage.getBoolean("user_has_ob_search"))

        put("Has MMG", sessionStorage.getBoolean("user_has_mmg"))
        put("Has VOA", sessionStorage.getBoolean("hasVoa"))
        put("Has My Loan", sessionStorage.getBoolean("user_has_myloan"))
        put("Has App Users", sessionStorage.getBoolean("user_has_app_users"))
    }

    /**
     * Returns the package of the default email app, or an empty string when none resolves.
     */
    private fun getEmailPackageName(context : Context) : String{
        Intent(Intent.ACTION_MAIN).run {
            addCategory(Intent.CATEGORY_APP_EMAIL)
            return context
                    .packageManager
                    .resolveActivity(this, PackageManager.MATCH_DEFAULT_ONLY)
                    ?.activityInfo?.packageName ?: ""
        }
    }


    @SuppressLint("CheckResult")
    fun onMessageReceived(data: Map<String, String>) {
        // Pushes received while logged out are dropped entirely, including the snapshot command
        // and refresh.
        if (!userPermissions.isLoggedIn()) {
            return
        }

        // sends a snapshot of the device and the session to the server
        if (data["cmd"] == "appy_snappy") {
            // Screen size, dpi and location are not collected, so they are sent as -1; missing
            // session strings are sent as empty strings.
            DeviceSnapshot(
                    baseUrl = getBaseUrl(application),
                    osName = "Android",
                    osVersion = Build.VERSION.RELEASE,
                    deviceModel = Build.MANUFACTURER + " " + Build.MODEL,
                    emailAppName = getEmailPackageName(application),
                    brokererCode = sessionStorage.getString("default_activation_code") ?: "",
                    snDeviceGuid = prefs.getDeviceId(),
                    userEmail = sessionStorage.getString("user_email") ?: "",
                    userId = (sessionStorage.getInt("user_id")?.toString() ?: ""),
                    firstName = sessionStorage.getString("first_name") ?: "",
                    lastName = sessionStorage.getString("last_name") ?: "",
                    applicationPackageName = application.packageName,
                    userAccountType = (sessionStorage.getString("account_type") ?: ""),
                    userIsActiveInApp = sessionStorage.getBoolean("active"),
                    userIsLockedInApp = sessionStorage.getBoolean("accountLocked"),
                    userPermissions = getPermissionFlags(),
                    screenWidth = -1,
                    screenHeight = -1,
                    screenDpi = -1,
                    longitude = -1,
                    latitude = -1,
                    companyApiAuthenticationToken = sessionStorage.getString("token") ?: ""
            ).run {


                // The snapshot is wrapped in a Single so the request and its error logging go
                // through Rx; the subscription result is not kept, hence the CheckResult
                // suppression.
                Maybe.just(this)
                        .flatMapCompletable { sendPushRequest(this@PushNotificationHandler, it) }
                        .doOnError { printPushError(this@PushNotificationHandler, it) }
                        .subscribe()
            }
            // A snapshot command never produces a visible notification or a refresh.
            return
        }

        // Refresh runs only when an activation code is stored, and it runs in addition to showing
        // the notification, not instead of it.
        if (data.containsKey("refresh") && prefs.getDeviceIdOrDefault(PreferenceKey.ACTIVATION_CODE) != null) {
            updater.get().refresh()
            .subscribe({ doNothing() }){ err -> logRefreshError(this, err) }
        }

        // The payload is logged as a framed table with one line per key.
        Timber.d("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
        for(key in data.keys){
            Timber.d("\u2502 \"$key\" \u2192 \"${data[key]}\"")
        }
        Timber.d("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")


        // The notification title defaults to the current profile's full name, so the profile must
        // load before the notification is built; a load failure means no notification at all.
        profileProvider.loadCurrentProfile(false)
                .subscribe({ buildAndShowNotification(this, data, it) }) { logPushError(this, it) }
    }


    companion object{
        private fun doNothing(){}


        private fun sendPushRequest(handler: PushNotificationHandler, snapshot: DeviceSnapshot) = handler.serviceProvider.getService().sendDeviceSnapshot(snapshot)


        private fun logVoaError(handler : PushNotificationHandler, error : Throwable){
            handler.logUtils.logError(error)
        }


        private fun onVoaSigned(handler : PushNotificationHandler, todo: LoanApp){
            handler.sendReloadBroadcast()
        }


        private fun logVoaSignError(handler: PushNotificationHandler, error : Throwable){
            handler.logUtils.logError(error)
        }

        private fun attachLargeIcon(handler: PushNotificationHandler, builder : NotificationCompat.Builder, icon : Bitmap) {
            notify(handler.application, builder.setLargeIcon(icon))
        }


        private fun showNotificationWithoutIcon(handler: PushNotificationHandler, builder : NotificationCompat.Builder, error : Throwable){
            error.printStackTrace()
            notify(handler.application, builder)
        }


        private fun printPushError(handler: PushNotificationHandler, err: Throwable) {
            err.printStackTrace()
            handler.logUtils.logError(err)
        }


        private fun logPushError(handler: PushNotificationHandler, err: Throwable) {
            handler.logUtils.logError(err)
            err.printStackTrace()
        }


        private fun logRefreshError(handler: PushNotificationHandler, err: Throwable) {
            handler.logUtils.logError(err)
            err.printStackTrace()
        }


        /**
         * Passes intent into a pending intent and then actually builds the notification
         */
        private fun buildAndShowNotification(handler : PushNotificationHandler, data: Map<String, String>, profile: LoProfile) {
            val contactInfo = profile.primaryProfile
            val mBuilder = NotificationCompat.Builder(handler.application, "sn_main_channel")
                .setSmallIcon(R.drawable.notification_img)
                .setContentTitle(data["title"] ?: contactInfo.fullName)
                .setContentText(data["msg"])
                .setAutoCancel(true)
                .setGroup("com.ralmetia.STANDARD_NOTIFICATIONS")
                .setStyle(NotificationCompat.BigTextStyle())

            val notificationIntent : Intent? =
                if(data.containsKey("sent_for_loan_task") && data["sent_for_loan_task"] == "true")
                    Intent(handler.application, ActivityFeedActivity::class.java)
                            .apply { putExtra("fragmentNumber", 1) }
                else if(data.containsKey("cmd")){
                    when(data["cmd"]){
                        "chat_message_action" -> {
                            // The chat push is handled here only when no live chat connection
                            // exists; with a connection the message already arrives over it. In
                            // both cases no system notification is shown, because of the return
                            // below.
                            if(handler.snChatServiceProvider.connectionSubject == null) {
                                handler.chatUtils.handlePushMessage(
                                        data["chat_message_guid"] ?: "",
                                        data["chat_channel_guid"] ?: "",
                                        data["from_user_guid"] ?: "",
                                        data["msg"] ?: ""
                                )
                            }
                            return
                        }
                        else -> {
                            // Without My Loan access every cmd other than chat resolves to null
                            // here, which leads to the messages fallback.
                            val myLoanIntent = if (handler.userPermissions.checkPermission("user_has_myloan") || handler.userPermissions.canViewMyLoan()) {
                                // The item type follows loan_guid alone: a blank loan_guid means a
                                // loan app, and loanGuid then takes loan_app_guid instead.
                                val itemType = if(data["loan_guid"].isNullOrBlank()) LoanType.LOAN_APP else LoanType.LOAN
                                val loanGuid = data["loan_guid"] ?: data["loan_app_guid"] ?: ""


                                fun loanActivityIntent(): Intent = when {
                                    handler.userPermissions.checkPermission("multi_loan_apps_enabled") ->
                                        Intent(handler.application, handler.myLoanActivityResolver.getActivityClass())

                                    else ->
                                        Intent(handler.application, MyLoanActivity::class.java)
                                }

                                fun myLoanIntent(): Intent = loanActivityIntent().apply {
                                    putExtra("force_loan_reload", true)

                                    if (loanGuid.isNotBlank())
                                        putExtra("borrower_context", LoanIdentifier(itemType, loanGuid))
                                }


                                fun docRequestIntent(): Intent {

                                    // A missing loan_guid still yields an identifier with an empty
                                    // guid, so RequestedDocsActivity always receives a non-null
                                    // abstract_loan_id.
                                    val loanIdentifier =
                                            data["loan_guid"]?.let { LoanIdentifier(LoanType.LOAN, it) } ?: LoanIdentifier(LoanType.LOAN, "")

                                    val intent = when {
                                        // App users see disclosures inside the loan screen, opened
                                        // directly to the given disclosure assignment; other
                                        // account types go to the requested documents list.
                                        handler.sessionStorage.getString("account_type") == "app_user" ->
                                            loanActivityIntent().apply {
                                                putExtra("force_loan_reload", true)
                                                putExtra("open_disclosure", data["disclosure_assignment_guid"])
                                            }

                                        else ->
                                            Intent(handler.application, RequestedDocsActivity::class.java).apply {
                                                putExtra("abstract_loan_id", loanIdentifier)
                                                putExtra("force_loan_reload", true)
                                                putExtra("FOR_CURRENT_USER_PARAM", true)
                                            }
                                    }

                                    if(loanGuid.isNotBlank())
                                        intent.putExtra("borrower_context", LoanIdentifier(itemType, loanGuid))

                                    return intent
                                }


                                when(data["cmd"]) {
                                    "view_loan_app",
                                    "view_documents",
                                    "view_milestones" -> myLoanIntent()
                                    "view_disclosure_package" -> docRequestIntent()
                                    "view_custom_form" -> myLoanIntent()
                                    "view_du_findings" -> Intent(handler.application, AUSActivity::class.java).apply {
                                        putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER")
                                        putExtra("LOAN_GUID", data["detail"])
                                        putExtra("CAN_REQUEST_DU", true)
                                    }
                                    else -> null
                                }
                            } else null

                            // Broadcast a refresh request for the messages
                            LocalBroadcastManager.getInstance(handler.application).sendBroadcast(Intent("sn_message").also {
                                it.putExtra("refresh", true)
                            })

                            myLoanIntent
                        }
                    }
                } else       null
            // Any push that maps to no specific screen, including an unknown cmd or a user without
            // My Loan access, falls back to the messages screen.
            val actualIntent = notificationIntent ?: Intent(handler.application, MessagesActivity::class.java).apply {
                putExtra("FROM_PUSH", true)
            }
            // The application context has no task of its own, so starting an activity from it
            // requires FLAG_ACTIVITY_NEW_TASK.
            actualIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent, so tapping an older notification opens the extras of the most recent
            // one.
            mBuilder.setContentIntent(PendingIntent.getActivity(handler.application, 0, actualIntent, PendingIntent.FLAG_UPDATE_CURRENT))
            // The notification is shown only once the profile image load finishes: on success with
            // the large icon, on IOException or no image (the load's null) without it. Either way
            // notify runs exactly once per push.
            RxSchedulers.createSingle<Bitmap>{ emitter ->
                try {
                    // The image loader call blocks until the bitmap is fetched, so this must run
                    // on the scheduler chosen by createSingle rather than the caller's thread.
                    emitter.onSuccess(handler.picassoUtils.loadUrl(contactInfo.profileImgUrl).get()!!)
                } catch (e: IOException) {
                    emitter.onError(e)
                }
            }.subscribe({ icon ->
                attachLargeIcon(handler, mBuilder, icon)
            }) { error ->
                showNotificationWithoutIcon(handler, mBuilder, error) }

            // The VOA reload runs after the notification is queued, so a throw below leaves the
            // notification shown and propagates into the profile subscription's error handler
            // instead.
            if(isNonEmpty(data["review_voa"]?.toBoolean())){
                // owner_guid is required whenever review_voa is true; owner_type must be
                // UserLoanApp or Loan, otherwise an exception is thrown.
                val guid = data["owner_guid"] ?: throw NullPointerException(handler.application.getString(R.string.review_voa_owner_guid_null))
                when(data["owner_type"]){
                    "UserLoanApp" -> handler.loanAppRepository.getLoanApp(LoanIdentifier(LoanType.LOAN_APP, guid), true)
                            .subscribe({ onVoaSigned(handler, it) }, {
                                logVoaSignError(handler, it)
                            })
                    "Loan" -> handler.loanUtils.getLoan(LoanIdentifier(LoanType.LOAN, guid), true).subscribe({ onLoanVoaSigned(handler, it) }) { error ->
                        logVoaError(handler, error)
                    }
                    null -> throw NullPointerException(handler.application.getString(R.string.review_voa_owner_null))
                    else -> throw Exception(handler.application.getString(R.string.invalid_code))
                }
            }
        }


        private fun onLoanVoaSigned(handler: PushNotificationHandler, b: Loan){
            handler.sendReloadBroadcast()
        }


        /**
         * Shows the notification together with the summary of its group
         */
        fun notify(context : Context, builder : NotificationCompat.Builder, id : Int = Calendar.getInstance().timeInMillis.toInt()) {
            val c = NotificationManagerCompat.from(context)

            // group summary under which the notifications are bundled
            val groupSummary = NotificationCompat.Builder(context, "sn_main_channel")
                .setSmallIcon(R.drawable.notification_img)
                .setGroup("com.ralmetia.STANDARD_NOTIFICATIONS")
                .setGroupSummary(true)
                .setStyle(NotificationCompat.BigTextStyle())
                .setAutoCancel(true)

            // The summary is posted under the fixed id Int.MAX_VALUE so every call replaces the
            // same summary instead of stacking new ones; it must share the group key used by the
            // child notifications or Android will not bundle them.
            c.notify(Int.MAX_VALUE, groupSummary.build())
            // The child is posted after the summary so the group already exists when the child
            // arrives.
            c.notify(id, builder.build())
        }
    }
}

// Other parts' members under the names the handler calls them by.
private fun ApiServices.getService() = service

/** Refreshes the loans, settings and profile (updateAll), as the "refresh" push asks. */
private fun Updater.refresh(): io.reactivex.Completable = updateAll()
