/*
 * Carries the state of a share flow between screens and decides which screen comes next. share()
 * first rewrites shareType and createNew from the user's permissions. It then picks
 * ChooseContactActivity, PartnerFlowActivity or ShareActivity, or shows ShareAppDialog while
 * either value is still null. The request travels as a Parcelable extra: writeToParcel writes it
 * and the Parcel constructor rebuilds it through the CREATOR helpers, so both must keep the same
 * field order.
 */
package com.ralmetia.contact.model

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.controllers.PartnerFlowActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.share.controllers.ChooseContactActivity
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.share.dialog.ShareAppDialog

data class ShareRequest(
        val servicer: ContactId? = null,
        var partner: ContactId? = null,
        var shareType: ShareType? = null,
        var createNew: Boolean? = null,
        var email: String = "",
        var phone: String = "",
        var firstName: String = "",
        var lastName : String = "",
        var fromNewPartnerFlow: Boolean = false,
        var isNested: Boolean = false) : Parcelable {

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Contact types are not
     * stored, so the servicer is always rebuilt as SERVICER and the partner as PARTNER, and a null
     * createNew stays null.
     */
    constructor(parcel: Parcel) : this(
            servicer = CREATOR.createServicerContact(parcel.readString()),
            partner = CREATOR.createPartnerContact(parcel.readString()),
            shareType = parcel.readString()?.let { CREATOR.shareTypeFromServerKey(it) },
            createNew = parcel.readString()?.toBoolean(),
            email = parcel.readString() ?: "",
            phone = parcel.readString() ?: "",
            firstName = parcel.readString() ?: "",
            lastName = parcel.readString() ?: "",
            fromNewPartnerFlow = parcel.readString()?.toBoolean() ?: false,
            isNested = parcel.readString()?.toBoolean() ?: false)

    val isFromNewPartnerFlow: Boolean get() = fromNewPartnerFlow

    /** Whether the request came from an earlier step of the share dialog (isNested). */
    var nested: Boolean
        get() = isNested
        /**
         * The JvmName is needed because isNested already generates a setNested setter on the JVM;
         * without it the two setters would clash.
         */
        @JvmName("assignNested") set(value) { isNested = value }

    /**
     * True when any one of the four typed-in fields is non-blank.
     */
    private fun hasContactDetails() = firstName.isNotBlank() || lastName.isNotBlank() || email.isNotBlank() || phone.isNotBlank()

    // Opens the next screen of the share flow, or the share dialog when type or mode is still unknown.
    fun share(activity: BaseActivity, permissions: PermissionChecker, requestCode: Int? = null) {
        // These overrides run in this order and change this request itself, so later screens see
        // the rewritten values.
        if(permissions.isAppUser() || permissions.isPartner()){
            shareType = ShareType.BORROWER
        }

        // This runs before the cobrand check, so a PARTNER request without allowCreatePartner gets
        // createNew=false even if shareType then becomes BORROWER.
        if(shareType == ShareType.PARTNER && !permissions.checkPermission("allowCreatePartner")){
            createNew = false
        }

        if(!permissions.checkPermission("user_has_cobrand")){
            shareType = ShareType.BORROWER
        }

        // The first matching branch wins. For example, PARTNER with createNew=true goes to
        // PartnerFlowActivity. createNew=false with no contact details goes to
        // ChooseContactActivity, or to ShareActivity if that screen is already open.
        val nextActivity = if (shareType != null && createNew != null) {
            when {
                createNew == false && !hasContactDetails() && activity !is ChooseContactActivity -> ChooseContactActivity::class.java
                createNew == true && shareType == ShareType.PARTNER -> PartnerFlowActivity::class.java
                else -> ShareActivity::class.java
            }
        } else {
            null
        }

        // When the type or mode is still unknown, the dialog gets this same request instead of a
        // screen being opened.
        if (nextActivity == null) {
            ShareAppDialog.factory(shareRequest = this)
                .show(activity.supportFragmentManager, "SHARE_REQUEST")
        } else {
            val intent = Intent(activity, nextActivity).apply { putExtra("SHARE_EXTRA", this@ShareRequest) }
            // With a request code, the caller gets a result back in onActivityResult.
            if(requestCode == null) { activity.startActivity(intent) } else { activity.startActivityForResult(intent, requestCode) }
        }
    }

    override fun describeContents() = 0

    /**
     * Every field is written as a nullable string: booleans as "true"/"false", shareType by its
     * key, and only the guid of each contact.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(servicer?.guid)
        parcel.writeString(partner?.guid)
        parcel.writeString(shareType?.key)
        parcel.writeString(createNew?.toString())
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(fromNewPartnerFlow.toString())
        parcel.writeString(isNested.toString())
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks up to
     * unparcel the class.
     */
    companion object CREATOR : Parcelable.Creator<ShareRequest> {
        override fun createFromParcel(parcel: Parcel) = ShareRequest(parcel)

        fun createPartnerContact(guid: String?) =
                guid?.let { ContactId(ContactType.PARTNER, it) }

        fun createServicerContact(guid: String?) =
                guid?.let { ContactId(ContactType.SERVICER, it) }

        override fun newArray(size: Int) = arrayOfNulls<ShareRequest>(size)

        /**
         * Matches against key, the value writeToParcel stores, and returns null for an unknown
         * string.
         */
        fun shareTypeFromServerKey(serverKey: String) = ShareType.values().find { serverKey == it.key }

        /** A request to share a servicer's (and partner's) profile. */
        operator fun invoke(contactId: ContactId?, partnerContactId: ContactId?) = ShareRequest(servicer = contactId, partner = partnerContactId)

        /**
         * The partner flow's form: a lead-tile share is not a new-partner request, so it fills
         * createNew, and shouldFetchPartner marks the request as coming from the new-partner flow
         * (the share screen loads that partner).
         */
        operator fun invoke(
            servicer: ContactId?,
            partner: ContactId?,
            shareType: ShareType?,
            isLeadTileShare: Boolean?,
            email: String = "",
            phone: String = "",
            firstName: String = "",
            lastName: String = "",
            shouldFetchPartner: Boolean = false
        ) = ShareRequest(servicer, partner, shareType, isLeadTileShare, email, phone, firstName, lastName, shouldFetchPartner)
    }
}
