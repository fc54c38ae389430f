/*
 * Resolves, caches and sends the text shared about a contact, and wraps two contact server calls
 * in Rx streams. Sharing content comes from the status cache first, then the server, then a
 * locally built default. A server result is written back to the cache, so later lookups stop at
 * the first source. The share methods take that content, fill any blank piece from the default,
 * launch an SMS, email or chooser intent and log share stats. makeServicerDefault and
 * sendContactMessage run their calls on the io scheduler and deliver results on the main thread.
 */
package com.ralmetia.contact.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Telephony
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.cache.StatusCache
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.htmlToPlainText
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.justOrEmpty
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactMessage
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.exceptions.NotConnectedException
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contact.model.SharingContent
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import com.ralmetia.contacts.controllers.logException
import com.ralmetia.contacts.controllers.logStatWithMessage

/** Keeps the sharing content under the contact's guid. */
private fun StatusCache.store(guid: String, content: SharingContent) = put(guid, content)

/** The HTML as the plain text an SMS or plain email carries. */
private fun String.htmlToPlainText(): String = com.ralmetia.ui.util.htmlToPlainText(this)

/**
 * sharingContentCache holds SharingContent keyed by contact guid; the shown code writes to it only
 * through storeSharingContent and reads it only in getSharingContentWithFallback.
 */
class ContactSharer(private val app: GlobalApplication,
                    private val serviceProvider: ApiServices,
                    private val profileProvider: ProfileRepository,
                    private val logUtils:StatsLogger,
                    private val linkUtils: LinksRepository,
                    private val sharingContentCache: StatusCache){

    // Emits one SharingContent: concat subscribes to the cache source, moves to the server only if
    // that completes empty, and builds the default only if both are empty. firstElement stops at
    // the first value. An error from any source is replaced by the default, so a failed server
    // call still yields content.
    fun getSharingContentWithFallback(profile: ContactDetails): Maybe<SharingContent> {
        // A cache miss has to give an empty source here so that concat falls through to the server
        // call.
        val local = justOrEmpty(sharingContentCache.get(profile.contactID.guid))
        val remote = serviceProvider.snService.getSharingContent(profile.contactID.type.key, profile.contactID.guid)
            .doOnSuccess {
                storeSharingContent(profile, it)
            }
        // lazy lets the fallback source and the error handler share one default instance, which is
        // built only when one of them needs it.
        val default = lazy { SharingContent.create(app, profile)}
        val defaultObservable = Maybe.fromCallable {default.value}

        return Maybe.concat(local, remote, defaultObservable)
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { default.value }
    }

    /** The sharing content for the profile, as getSharingContentWithFallback finds it. */
    fun getSharingContent(profile: ContactDetails): Maybe<SharingContent> = getSharingContentWithFallback(profile)

    // Goes straight to the server: no cache read or write and no default, so errors reach the
    // subscriber.
    fun fetchSharingContent(profile: ContactDetails): Maybe<SharingContent> {
        return serviceProvider.snService.getSharingContent(profile.contactID.type.key, profile.contactID.guid)

    }

    // Same server call as fetchSharingContent, taking the raw type key and guid for callers that
    // have no ContactDetails.
    fun fetchSharingContentByKey(type: String, guid: String): Maybe<SharingContent> {
        return serviceProvider.snService.getSharingContent(type, guid)

    }

    // Sends the message, with an optional screenshot file, by SMS or through a chooser. If
    // launching fails, it calls itself again with one input dropped each time, in this order: the
    // file, then the email address, then the phone. When none is left, it shows a toast.
    fun shareByTextOrEmailIntent(context: BaseActivity, profile: ContactDetails, sharingContent: SharingContent,
                                 shareType: ShareType?, toEmail: String, toPhone: String, file: File?, isSms: Boolean){
        val default = lazy { SharingContent.create(app, profile)}
        // SMS uses ACTION_SENDTO with an smsto: uri so that messaging apps handle it. Other shares
        // use ACTION_SEND with a MIME type.
        val intentType = if (isSms) {Intent.ACTION_SENDTO } else { Intent.ACTION_SEND }
        val shareIntent = Intent(intentType)

        if (isSms) {
            shareIntent.data = Uri.parse("smsto:" + toPhone)
        }



        // FileProvider turns the file into a content uri that other apps can read once granted.
        // The authority must match a provider registered for the app.
        var uri = if (file != null) {FileProvider.getUriForFile(context.baseContext, "com.ralmetia.loans.client.sn_file_provider.s__7470", file)}else {null}

        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // An SMS that carries an attachment is pinned to the default SMS app.
            if (isSms) {
                shareIntent.setPackage(Telephony.Sms.getDefaultSmsPackage(context))
            }
            if (isSms) {
                // The SMS intent is launched directly rather than through a chooser. Each
                // resolving package is therefore granted read access explicitly, while the chooser
                // path relies on FLAG_GRANT_READ_URI_PERMISSION.
                val resInfoList: List<ResolveInfo> =
                    context.packageManager
                        .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolveInfo in resInfoList) {
                    val packageName: String = resolveInfo.activityInfo.packageName
                    context.grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            } else {
                shareIntent.type = "image/png"
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else if (!isSms) {
            shareIntent.type = "text/plain"
        }
        var message = sharingContent.getTextMessage(shareType)

        // A blank text from the given content falls back to the default content's text for the
        // same shareType.
        if(message.isBlank()){
            message = default.value.getTextMessage(shareType)
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, message)

        // The phone and body are also stored under the "sms_to", "address" and "sms_body" keys,
        // for receivers that read those rather than the uri or EXTRA_TEXT.
        if (!toPhone.isBlank()) {
            shareIntent.putExtra("sms_to", toPhone)
            shareIntent.putExtra("address", toPhone)
            shareIntent.putExtra("sms_body", message)
        }
        var error = false
        // Recipient and subject are added only on the non-SMS path and only when an email address
        // is given. A blank subject falls back to the default one.
        if(!toEmail.isBlank() && !isSms){
            var subject = sharingContent.getEmailSubject(shareType)
            if(subject.isBlank()){
                subject = default.value.getEmailSubject(shareType)
            }
            shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(toEmail))
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }

        try {
            // SMS launches directly in a new task; every other share is wrapped in a chooser with
            // an empty title.
            val launchIntent = if(isSms){
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                shareIntent
            }else{
                Intent.createChooser(shareIntent, "")
            }
            // the share intent itself is resolved, not the chooser
            if (shareIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(launchIntent)
                // Stats are logged only after startActivity returns, with the destination and,
                // when present, the phone or email.
                val map = mutableMapOf<String, String?>(Pair("destination", if (isSms) "sms" else "email"))
                if(isSms && !toPhone.isBlank()){
                    map["value"] = toPhone
                }else if(!isSms && !toEmail.isBlank()){
                    map["value"] = toEmail
                }
                logUtils.logStatWithMessage("shared_app", map)
                val value = Bundle()
                value.putBoolean("with_screenshot",file!=null)
                logUtils.logEventWithParams("SHARE_sent_from_phone", value)
            } else {
                error = true
            }
        } catch (e: ActivityNotFoundException) {
            error = true
        }
        // Each retry clears one more input, so the recursion ends by the fourth call at most. For
        // example, with file, email and phone all set and nothing resolving, the calls go: without
        // the file, then without the email, then without the phone, then the toast.
        if(error) {
            if (file != null) {
               shareByTextOrEmailIntent(context, profile, sharingContent,shareType, toEmail, toPhone,null, isSms)
            } else if(!toEmail.isBlank()){
                shareByTextOrEmailIntent(context, profile, sharingContent,shareType, "", toPhone,null, isSms)
            }
            else if(!toPhone.isBlank()){
                shareByTextOrEmailIntent(context, profile, sharingContent,shareType, "", "",null, isSms)
            }
            else{
                showLongToast(context.baseContext, app.getString(R.string.contact_share_by_text_error))
            }
        }
    }

    // Builds an HTML email body and sends it as plain text through a mailto chooser. A blank
    // template uses the default body unchanged. Otherwise the template gets two breaks and the
    // footer appended, and is wrapped in html/body tags unless it already contains "<body>". For
    // example, "Hi" becomes "<html><body>Hi<br/><br/>" + footer + "</body></html>".
    fun shareByEmail(context: Context, profile: ContactDetails, sharingContent: SharingContent,
                     shareType: ShareType?) {
        val default = lazy { SharingContent.create(app, profile)}
        // profile.department is used as both the href and the visible text of the install link.
        val installLink = profile.department

        var subject = sharingContent.getEmailSubject(shareType)
        if(subject.isBlank()){
            subject = default.value.getEmailSubject(shareType)
        }
        val htmlMessageBuilder = StringBuilder()
        val messageTemplate = sharingContent.getEmailBody(shareType)
        if(messageTemplate.isBlank()) {
            htmlMessageBuilder.append(default.value.getEmailBody(shareType))
        }else {
            // The check is an exact lowercase match, so "<BODY>" or "<body class=...>" counts as
            // not HTML and gets wrapped.
            val contentIsHtml = messageTemplate.contains("<body>")

            if (!contentIsHtml) {
                htmlMessageBuilder.append("<html><body>")
            }
            htmlMessageBuilder.append(messageTemplate)
            htmlMessageBuilder.append("<br/>")
            htmlMessageBuilder.append("<br/>")
            htmlMessageBuilder.append(sharingContent.emailFooter)
            if (!contentIsHtml) {
                htmlMessageBuilder.append("</body></html>")
            }
        }
        // placeholders are regex patterns; "." matches any delimiter around the key
        val html   = htmlMessageBuilder.toString()
            .replace(Regex(".INSTALL_LINK."), "<a href='$installLink'>$installLink</a>")
            .replace(Regex(".SERVICER_NAME."), profile.fullName)
            .replace(Regex(".SERVICER_NMLS_ID."), profile.company)
            .replace(Regex(".SERVICER_PHONE."),profile.postalCode)
            .replace(Regex(".SERVICER_EMAIL."),profile.email)

        // The mailto: uri has no address, so the user picks the recipient. The HTML is converted
        // to plain text before it goes into EXTRA_TEXT.
        val intent = Intent(Intent.ACTION_SENDTO, "mailto:".toUri())
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, html.htmlToPlainText())
        // Any exception at launch shows a toast; the stats below are still logged afterwards.
        try {
            context.startActivity(Intent.createChooser(
                intent,
                app.getString(R.string.contact_share_by_email_intent_chooser_title)
            ))
        } catch (e: Exception) {
            showLongToast(app, app.getString(R.string.contact_share_by_email_error))
        }

        logUtils.logStatWithMessage("shared_app", mapOf<String, String?>(Pair("destination", "email")))
        val bundle = Bundle()
        bundle.putBoolean("with_screenshot", false)
        logUtils.logEventWithParams("share_app_by_email", bundle)
    }

    // Shares the plain text through a chooser. If no activity resolves, nothing is launched and no
    // toast is shown, yet the stats below are still logged.
    fun shareByText(context: Context, profile: ContactDetails, sharingContent: SharingContent,
                    shareType: ShareType?) {
        val default = lazy { SharingContent.create(app, profile)}
        var message = sharingContent.getTextMessage(shareType)
        if(message.isBlank()){
            message = default.value.getTextMessage(shareType)
        }

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, message)
        try {

            val shareIntent = Intent.createChooser(intent, "")
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(shareIntent)
            }
        } catch (e: ActivityNotFoundException) {
            showLongToast(app, app.getString(R.string.contact_share_by_text_error))
        }
        logUtils.logStatWithMessage("shared_app", mapOf<String, String?>(Pair("destination", "sms")))
        val bundle = Bundle()
        bundle.putBoolean("with_screenshot", false)
        logUtils.logEventWithParams("share_app_by_text", bundle)
    }

    // Posts the new default and, only after that completes, refetches the profile and the links
    // with the force flag set. It then emits the refetched profile. An error from the post skips
    // both refetches.
    fun makeServicerDefault(contactID: ContactId): Maybe<LoProfile> {
        return serviceProvider.snService.postMakeServicerDefault(contactID.guid)
            .andThen(profileProvider
                    .getProfile(true)
                    .flatMap { profile ->
                            linkUtils.getLinksResponse(true)
                                .flatMap { maybeProfile(profile, it) }
                    }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendContactMessage(contactID: ContactId, message: String): Completable {
        // Both checks run synchronously before any request and are returned as error Completables.
        // A whitespace-only message passes, since only emptiness is checked.
        if (message.isEmpty()) {
            return Completable.error(IllegalArgumentException("Message cannot be empty"))
        }
        if (!app.isConnected) {
            return Completable.error(NotConnectedException())
        }
        return serviceProvider.snService.postContactMessage(ContactMessage(contactID, message))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                logError(it)
            }
    }

    private fun maybeProfile(profile: LoProfile, it: LinksResponse): MaybeSource<out LoProfile> {
       return Maybe.just(profile)
    }

    private fun storeSharingContent(profile: ContactDetails, content: SharingContent){
        sharingContentCache.store(profile.contactID.guid, content)
    }
    // Prints the stack trace and reports the throwable through the stats logger.
    private fun logError(e: Throwable){
        e.printStackTrace()
        logUtils.logException(e)
    }

    companion object

}
