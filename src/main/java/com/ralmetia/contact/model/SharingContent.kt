/*
 * Holds the email subject, email body, disclaimer and SMS texts for sharing a contact, plus a
 * partner variant of each text that is picked by ShareType. bodyFor, subjectFor and smsFor return
 * the partner text for ShareType.PARTNER and the ordinary text for any other value, including
 * null. Instances come either from a JSON response, through the Retrofit converter built on
 * FROM_JSON, or from createDefault, which fills the texts from string resources and an HTML invite
 * built from the contact's details.
 */
package com.ralmetia.contact.model

import com.ralmetia.GlobalApplication
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optStringOrEmpty
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * The partner texts default to the matching ordinary text, so an instance built without them, as
 * createDefault builds one, gives both audiences the same text. FROM_JSON passes every field, so
 * these defaults never apply to parsed content.
 */
data class SharingContent(
    private val emailSharingSubject: String = "",
    private val emailSharingBody: String = "",
    val emailSharingDisclaimer: String = "",
    private val smsSharing: String = "",
    private val partnerEmailSharingSubject: String = emailSharingSubject,
    private val partnerEmailSharingBody: String = emailSharingBody,
    private val partnerSmsSharing: String = smsSharing,
) {
    /**
     * Example: with partnerEmailSharingBody "P" and emailSharingBody "E", PARTNER gives "P", while
     * null or any other ShareType gives "E".
     */
    fun bodyFor(shareType: ShareType?) = when (shareType) {
        ShareType.PARTNER -> partnerEmailSharingBody
        else -> emailSharingBody
    }

    fun subjectFor(shareType: ShareType?) = when (shareType) {
        ShareType.PARTNER -> partnerEmailSharingSubject
        else -> emailSharingSubject
    }

    fun smsFor(shareType: ShareType?) = when (shareType) {
        ShareType.PARTNER -> partnerSmsSharing
        else -> smsSharing
    }

    /** The same texts under the names the sharers read them by. */
    fun getEmailBody(shareType: ShareType?) = bodyFor(shareType)
    fun getEmailSubject(shareType: ShareType?) = subjectFor(shareType)
    fun getTextMessage(shareType: ShareType?) = smsFor(shareType)
    val emailFooter: String get() = emailSharingDisclaimer

    companion object {

        private val FROM_JSON: (JSONObject) -> SharingContent = {
            SharingContent(
                emailSharingSubject = it.optStringOrEmpty("emailSharingSubject"),
                emailSharingBody = it.optStringOrEmpty("emailSharingBody"),
                emailSharingDisclaimer = it.optStringOrEmpty("emailSharingDisclaimer"),
                smsSharing = it.optStringOrEmpty("smsSharing"),
                partnerEmailSharingSubject = it.optStringOrEmpty("partnerEmailSharingSubject"),
                partnerEmailSharingBody = it.optStringOrEmpty("partnerEmailSharingBody"),
                partnerSmsSharing = it.optStringOrEmpty("partnerSmsSharing"),
            )
        }
        /**
         * Wraps FROM_JSON so that a response body parsed as a JSONObject becomes a SharingContent;
         * getConverter hands out this one shared instance.
         */
        private val CONVERTER: Converter<ResponseBody, SharingContent> = jsonObjectResponseConverter(
            FROM_JSON)

        fun getConverter() = CONVERTER

        fun create(app: GlobalApplication, profile: ContactDetails) = createDefault(app, profile)

        /**
         * The full name and short URL are inserted verbatim into the text and the link; trimMargin
         * strips everything up to each | so the markup carries no source indentation.
         */
        private fun buildInviteHtml(profile: ContactDetails): String =
            """
            |<html>
            |   <body>
            |       <p>Hi!</p>
            |       <p>Take a look at ${profile.fullName}'s mobile mortgage loan app. Available for FREE on Android and iPhone, you can install it by going to:
            |       <br/><br/>
            |       <a href="${profile.shortUrl}">${profile.shortUrl}</a></p>
            |       <p>Enjoy!</p>
            |   </body>
            |</html>
        """.trimMargin()

        /**
         * Sets no disclaimer and leaves the partner texts at their defaults, so partner sharing
         * gets the same subject, HTML body and SMS; the SMS resource is formatted with the full
         * name first, then the short URL.
         */
        fun createDefault(app: GlobalApplication, profile: ContactDetails) = SharingContent(
            emailSharingSubject = app.getString(
                R.string.contact_share_by_email_default_subject),
            emailSharingBody = buildInviteHtml(
                profile),
            smsSharing = app.getString(
                R.string.contact_share_by_text_default_message,
                profile.fullName,
                profile.shortUrl),
        )
    }
}
