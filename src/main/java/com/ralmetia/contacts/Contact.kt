package com.ralmetia.contacts

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.loan.fragment.LoanAppUserFragment
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.loans.client.model.LoanAppInfo
import com.ralmetia.loans.client.model.LoanBorrower
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanIdParser
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanInfo
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.formatPhoneNumber
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optStringOrDefault
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppUsersQuery
import unnamed.ExternalContactQuery
import unnamed.ExternalContactsQuery
import unnamed.GetRecentContactsQuery

/**
 * Parsers are plain functions, so they can be passed wherever a JSONObject mapper is expected, for
 * example to optMappedList.
 */
typealias ContactJsonParser<T> = (JSONObject) -> T
typealias ContactToMapConverter<T> = (T) -> Map<String, Any>

/**
 * Returns null when the JSON itself is null or the key is absent; callers use this for optional
 * links such as partner and servicer.
 */
internal fun parseOrNull(json: JSONObject?, type: ContactType, key: String): ContactId? {
    return json?.optString(key, null)?.let { ContactId(type, it) }
}

/**
 * The type comes from the JSON rather than the caller. A missing typeKey reads as "", which
 * ContactType rejects, so this throws instead of returning a default type.
 */
internal fun parseWithTypeKey(json: JSONObject, typeKey: String, value: String): ContactId {
    val type = ContactType.findByKey(json.optString(typeKey, ""))
    return ContactId(type, value)
}

/**
 * Never returns null. A missing key yields an ID with an empty value, so callers must treat an
 * empty value as "no ID".
 */
internal fun parseOrEmpty(json: JSONObject, type: ContactType, key: String): ContactId {
    return ContactId(type, json.optString(key, ""))
}

/**
 * Base type for contact objects. Every contact is stored in the contacts cache as the JSON that
 * toJson writes, and read back through the parser of its type (factory).
 */
sealed class Contact {
    abstract val contactId: ContactId
    abstract val firstName: String
    abstract val lastName: String
    abstract val email: String
    abstract val unformattedPhone: String
    open val profileImgUrl: String get() = ""
    open val lastActivityAt: String get() = ""
    open val isDivider: Boolean get() = false
    open val primaryPhone: String get() = unformattedPhone

    /**
     * This is a plain join with a single space, trimmed, so an empty part leaves no stray space.
     */
    open val fullName: String get() = "$firstName $lastName".trim()

    /**
     * Keys mirror the ones the type's parser reads, so a contact written here parses back.
     */
    abstract fun toRequestMap(): Map<String, Any?>

    fun toJson(): String {
        val map = toRequestMap() + mapOf("contact_type" to contactId.contactType.key, "is_divider" to isDivider)
        return toJsonObject(map).toString()
    }

    /**
     * Compares digits only, so "(555) 123-4567" matches "5551234567".
     */
    fun matchesPhoneNumber(phoneNumber: String): Boolean {
        val wanted = phoneNumber.filter { it.isDigit() }
        return wanted.isNotEmpty() && listOf(unformattedPhone, primaryPhone).any { it.filter { c -> c.isDigit() } == wanted }
    }

    /**
     * The header row written before the contacts of one type.
     */
    data class ContactDivider(val contactType: ContactType) : Contact() {
        override val contactId: ContactId get() = ContactId(contactType)
        override val firstName: String get() = ""
        override val lastName: String get() = ""
        override val email: String get() = ""
        override val unformattedPhone: String get() = ""
        override val isDivider: Boolean get() = true
        val label: String
            get() = contactType.key.split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercaseChar) }

        override fun toRequestMap(): Map<String, Any?> = emptyMap()
    }

    /**
     * A contact from the phone's address book.
     */
    data class PhoneContact(
        val phoneContactId: Long,
        val displayName: String,
        val thumbnailUrl: Uri,
        val emails: List<String>,
        val phones: List<String>
    ) : Contact() {
        override val contactId: ContactId get() = ContactId(ContactType.PHONE_CONTACT, phoneContactId.toString(), displayName)
        override val firstName: String get() = displayName
        override val lastName: String get() = ""
        override val email: String get() = emails.firstOrNull().orEmpty()
        override val unformattedPhone: String get() = phones.firstOrNull().orEmpty()
        override val profileImgUrl: String get() = thumbnailUrl.toString()

        override fun toRequestMap(): Map<String, Any?> = mapOf(
            "phone_contact_id" to phoneContactId,
            "display_name" to displayName,
            "thumbnail_url" to thumbnailUrl.toString(),
            "emails" to emails,
            "phones" to phones
        )

        companion object {
            val parser: ContactJsonParser<PhoneContact> = ContactJsonMapper
        }
    }

    /**
     * A borrower on a loan, with the loan borrower record it was built from.
     */
    data class BorrowerContact(
        override val contactId: ContactId,
        val isCoBorrower: Boolean,
        val borrower: LoanBorrower?
    ) : Contact() {
        override val firstName: String get() = borrower?.firstName.orEmpty()
        override val lastName: String get() = borrower?.lastName.orEmpty()
        override val email: String get() = borrower?.email.orEmpty()
        override val unformattedPhone: String get() = borrower?.unformattedPhone.orEmpty()

        override fun toRequestMap(): Map<String, Any?> = mapOf(
            "contact_guid" to contactId.guid,
            "is_co_borrower" to isCoBorrower,
            "borrower" to borrower?.toMap()
        )

        companion object {
            val parser: ContactJsonParser<BorrowerContact> = BorrowerJsonMapper
        }
    }

    /**
     * A loan officer (servicer profile).
     */
    data class LoContact(
        override val contactId: ContactId,
        val imgUrl: String = "",
        val name: String = "",
        override val lastName: String = "",
        val companyName: String = "",
        val licenseNumber: String = "",
        override val email: String = "",
        override val address: String = "",
        val officePhone: String = "",
        val cellPhone: String = "",
        val website: String = "",
        val license: String = "",
        override val title: String = "",
        val privacyList: String = "",
        val displayShareButton: String = "",
        val shortCode: String = "",
        val isPrimaryContact: Boolean = false,
        val displayShareButtonFlag: Boolean = true,
        val effectiveCompanyName: String = ""
    ) : Contact(), ContactDetails, Parcelable {
        override val firstName: String get() = name
        override val unformattedPhone: String get() = companyName
        override val unformattedPhone2: String get() = address
        override val profileImgUrl: String get() = imgUrl
        override val isStarred: Boolean get() = displayShareButtonFlag
        override val isPrimary: Boolean get() = isPrimaryContact
        override val postalCode: String get() = companyName.formatPhoneNumber()
        override val city: String get() = address.formatPhoneNumber()
        override val company: String get() = cellPhone
        override val department: String get() = displayShareButton
        override val firstName2: String get() = website
        override val middleName: String get() = license
        override val formattedName: String get() = officePhone
        override val region: String get() = title
        override val notes: String get() = privacyList
        override val fullName: String get() = "$name $lastName".trim()
        val defaultCode: String get() = shortCode

        override fun toRequestMap(): Map<String, Any?> = mapOf(
            "guid" to contactId.guid,
            "sid" to contactId.displayName,
            "imgUrl" to imgUrl,
            "servicerName" to name,
            "servicerLastName" to lastName,
            "servicerUnformattedPhone" to companyName,
            "servicerEmail" to licenseNumber,
            "servicerTitle" to email,
            "servicerOfficeUnformattedPhone" to address,
            "servicerWebsite" to officePhone,
            "servicerLicense" to cellPhone,
            "servicerFormattedAddress" to website,
            "headerImgUrl" to license,
            "servicerMsg" to title,
            "enrollmentStatus" to privacyList,
            "shortUrl" to displayShareButton,
            "defaultCode" to shortCode,
            "isPrimaryContact" to isPrimaryContact,
            "display_share_button" to displayShareButtonFlag,
            "effectiveCompanyName" to effectiveCompanyName
        )

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(toJson())
        }

        companion object {
            val parser: ContactJsonParser<LoContact> = ServicerJsonMapper
            val mapper = ServicerDtoMapper
            val responseConverter = jsonObjectResponseConverter(parser)

            @JvmField
            val CREATOR = object : Parcelable.Creator<LoContact> {
                override fun createFromParcel(parcel: Parcel) = parser(JSONObject(parcel.readString().orEmpty()))
                override fun newArray(size: Int) = arrayOfNulls<LoContact?>(size)
            }
        }
    }

    /**
     * A partner (referral partner, e.g. a real estate agent). The notification flags and names are
     * edited in place by the partner flow before the partner is saved.
     */
    data class PartnerContact(
        override val contactId: ContactId,
        override var title: String = "",
        var name: String = "",
        override var lastName: String = "",
        var companyName: String = "",
        override var address: String = "",
        var officePhone: String = "",
        var cellPhone: String = "",
        override var email: String = "",
        var website: String = "",
        var title2: String = "",
        var license: String = "",
        var profileUrl: String = "",
        var headerImgUrl: String = "",
        var street1: String = "",
        var street2: String = "",
        override var city: String = "",
        var state: String = "",
        var zip: String = "",
        var isPrimaryContact: Boolean = false,
        var displayShareButton: Boolean = true,
        var shortCode: String = "",
        var activationId: String = "",
        var companySlogan: String = "",
        var privacyList: String = "",
        var pushReminders: Boolean = true,
        var emailLeads: Boolean = true,
        var pushLeads: Boolean = true,
        var pushAlerts: Boolean = true,
        var servicerContactId: ContactId? = null,
        var servicerCompanyName: String = ""
    ) : Contact(), ContactDetails, Parcelable {
        override var firstName: String
            get() = name
            set(value) { name = value }
        override var unformattedPhone: String
            get() = address
            set(value) { address = value }
        override val unformattedPhone2: String get() = cellPhone
        val formattedPhone: String get() = companyName
        val phone: String get() = companyName
        override val profileImgUrl: String get() = profileUrl
        override val isStarred: Boolean get() = displayShareButton
        override var isPrimary: Boolean
            get() = isPrimaryContact
            set(value) { isPrimaryContact = value }
        override val postalCode: String get() = companyName
        override val company: String get() = license
        override val department: String get() = shortCode
        override val firstName2: String get() = companySlogan
        override val middleName: String get() = headerImgUrl
        override val formattedName: String get() = website
        override val region: String get() = title2
        override val notes: String get() = privacyList
        override val fullName: String get() = "$name $lastName".trim()
        var isSendInstallNotifications: Boolean
            get() = pushReminders
            set(value) { pushReminders = value }
        var isEmailMilestoneProgress: Boolean
            get() = emailLeads
            set(value) { emailLeads = value }
        var isPushMilestoneProgress: Boolean
            get() = pushLeads
            set(value) { pushLeads = value }
        var isPushDocumentUploadNotification: Boolean
            get() = pushAlerts
            set(value) { pushAlerts = value }

        /**
         * Keys mirror PartnerJsonMapper, so the body sent on save is what the parser reads back.
         */
        override fun toRequestMap(): Map<String, Any> = mapOf(
            "guid" to contactId.guid,
            "pid" to contactId.displayName,
            "title" to title,
            "name" to name,
            "last_name" to lastName,
            "formatted_phone" to companyName,
            "unformatted_phone" to address,
            "formatted_office_phone" to officePhone,
            "unformatted_office_phone" to cellPhone,
            "email" to email,
            "website" to website,
            "bio" to title2,
            "license" to license,
            "profile_img_url" to profileUrl,
            "header_img_url" to headerImgUrl,
            "street1" to street1,
            "street2" to street2,
            "city" to city,
            "state" to state,
            "zip" to zip,
            "primaryContact" to isPrimaryContact,
            "display_share_button" to displayShareButton,
            "shortUrl" to shortCode,
            "id" to activationId,
            "formattedAddress" to companySlogan,
            "enrollment_status" to privacyList,
            "send_install_notifications" to pushReminders,
            "email_milestone_progress" to emailLeads,
            "push_milestone_progress" to pushLeads,
            "push_document_upload_notification" to pushAlerts,
            "servicer_guid" to servicerContactId?.guid.orEmpty(),
            "servicer_id" to servicerContactId?.displayName.orEmpty(),
            "company_name" to servicerCompanyName
        )

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(toJson())
        }

        companion object {
            val parser: ContactJsonParser<PartnerContact> = PartnerJsonMapper
            val FACTORY: ContactJsonParser<PartnerContact> = PartnerJsonMapper
            val mapper = PartnerDtoMapper
            val fromPartnersQuery = PartnerDtoMapper
            val responseConverter = jsonObjectResponseConverter(parser)
            val requestConverter = mapRequestConverter(PartnerToMapMapper)

            @JvmField
            val CREATOR = object : Parcelable.Creator<PartnerContact> {
                override fun createFromParcel(parcel: Parcel) = parser(JSONObject(parcel.readString().orEmpty()))
                override fun newArray(size: Int) = arrayOfNulls<PartnerContact?>(size)
            }
        }
    }

    /**
     * A prospect: someone the app was shared with who has not signed up yet.
     */
    data class ProspectContact(
        override val contactId: ContactId,
        val name: String,
        override val lastName: String,
        override val email: String,
        val companyName: String,
        val address: String,
        val title: String,
        val createdAt: String
    ) : Contact() {
        override val firstName: String get() = name
        override val unformattedPhone: String get() = companyName

        override fun toRequestMap(): Map<String, Any?> = mapOf(
            "guid" to contactId.guid,
            "sid" to contactId.displayName,
            "servicerName" to name,
            "servicerLastName" to lastName,
            "servicerEmail" to email,
            "servicerUnformattedPhone" to companyName,
            "imgUrl" to address,
            "servicerTitle" to title,
            "createdAt" to createdAt
        )

        companion object {
            val parser: ContactJsonParser<ProspectContact> = ProspectJsonMapper
            val mapper = ProspectDtoMapper
            fun fromRecentContact(node: GetRecentContactsQuery.Node?) = ProspectSummaryMapper(node)
        }
    }

    /**
     * An external contact.
     *
     * @property contactId   The ID of the contact.
     */
    data class ExternalContact(
        override val contactId: ContactId,
        override val profileImgUrl: String,
        override val firstName: String,
        override val lastName: String,
        override val unformattedPhone: String,
        override val email: String,
        val title: String,
        override val lastActivityAt: String,
        val phoneNumber: String,
        val workPhone: String
    ) : Contact() {

        /**
         * Not stored. It resolves through cellPhone to phoneNumber, so all three always hold the
         * same value, the JSON "phone" field.
         */
        val homePhone: String
            get() = cellPhone

        val cellPhone: String
            get() = this.phoneNumber

        override val primaryPhone: String get() = phoneNumber

        override fun toRequestMap(): Map<String, Any?> = mapOf(
            "guid" to contactId.guid,
            "profile_img_url" to profileImgUrl,
            "name" to firstName,
            "last_name" to lastName,
            "unformatted_phone" to unformattedPhone,
            "email" to email,
            "title" to title,
            "last_activity_at" to lastActivityAt,
            "phone" to phoneNumber,
            "cell_phone" to workPhone
        )

        /**
         * Parses an external contact from JSON.
         */
        object ExternalJsonParser : ContactJsonParser<ExternalContact> {
            /**
             * Each missing key becomes the value optString yields for it; only the ID goes through
             * parseOrEmpty, so it is never null even when "guid" is absent.
             */
            override fun invoke(json: JSONObject): ExternalContact {
                return ExternalContact(
                        contactId = parseOrEmpty(json, ContactType.EXTERNAL, "guid"),
                        profileImgUrl = json.optString("profile_img_url"),
                        firstName = json.optString("name"),
                        lastName = json.optString("last_name"),
                        unformattedPhone = json.optString("unformatted_phone"),
                        email = json.optString("email"),
                        title = json.optStringOrDefault("title", "res:client"),
                        lastActivityAt = json.optString("last_activity_at"),
                        phoneNumber = json.optString("phone"),
                        workPhone = json.optString("cell_phone")
                )
            }
        }

        /**
         * Maps an external contact returned by the GraphQL API to the internal contact type.
         */
        object ExternalFromDtoMapper : (ExternalContactQuery.AsContact) -> ExternalContact {
            override fun invoke(dto: ExternalContactQuery.AsContact): ExternalContact {
                // Arguments are positional and follow the constructor order (id, profileImageUrl,
                // firstName, lastName, phone, email, title, lastActivityDate, phoneNumber, workPhone),
                // so reordering the constructor would silently shift them. Here title carries
                // externalSource.
                return ExternalContact(
                    ContactId(ContactType.EXTERNAL, dto.guid, dto.id),
                    "",
                    dto.name ?: "",
                    dto.lastName ?: "",
                    dto.mobilePhone ?: "",
                    dto.email ?: "",
                    (dto.externalSource ?: ""),
                    "",
                    dto.mobilePhone ?: "",
                    dto.mobilePhone ?: ""
                )
            }
        }

        /**
         * Same field order and fallbacks as ExternalFromDtoMapper, for the list query's DTO type.
         */
        object ExternalFromAltDtoMapper : (ExternalContactsQuery.AsContact) -> ExternalContact {
            override fun invoke(dto: ExternalContactsQuery.AsContact): ExternalContact {
                return ExternalContact(
                    ContactId(ContactType.EXTERNAL, dto.guid, dto.id),
                    "",
                    dto.name ?: "",
                    dto.lastName ?: "",
                    dto.mobilePhone ?: "",
                    dto.email ?: "",
                    (dto.externalSource ?: ""),
                    "",
                    dto.mobilePhone ?: "",
                    dto.mobilePhone ?: ""
                )
            }
        }

        /**
         * Delegates straight to toRequestMap; the output keys are whatever that function emits for
         * the contact.
         */
        object ExternalToMapConverter : ContactToMapConverter<AppUserContact> {
            override fun invoke(contact: AppUserContact): Map<String, Any> {
                return contact.toRequestMap().filterValues { it != null }.mapValues { it.value!! }
            }
        }

        companion object {
            val parser: ContactJsonParser<ExternalContact> = ExternalJsonParser
            val mapper = ExternalFromAltDtoMapper
            val fromExternalContactQuery = ExternalFromDtoMapper
        }
    }

    /**
     * Basic data about a borrower.
     */
    data class AppUserContact(
        override val contactId: ContactId,
        override val profileImgUrl: String,
        override val firstName: String,
        override val lastName: String,
        override val unformattedPhone: String,
        override val email: String,
        val title: String,
        override val lastActivityAt: String,
        val phoneNumber: String,
        val cellPhone: String,
        val workPhone: String,
        val homePhone: String,
        val partner: ContactId?,
        val servicer: ContactId?,
        val defaultLoan: LoanIdentifier?,
        val createdByLoanOfficer: LoanIdentifier?,
        val allowLoanAppBorrowerAccess: Boolean,
        val loanDocs: List<LoanDoc>?,
        val loans: List<LoanInfo>?,
        val loanApps: List<LoanAppInfo>?
    ) : Contact() {

        override val primaryPhone: String get() = phoneNumber

        /**
         * firstName already holds the full name for contacts that come from GraphQL, so the full
         * name is firstName alone when it ends with the last name.
         */
        override val fullName: String
            get() = if (lastName.isNotEmpty() && firstName.endsWith(lastName)) firstName.trim() else "$firstName $lastName".trim()

        /**
         * Keys mirror BorrowerJsonParser.
         */
        override fun toRequestMap(): Map<String, Any?> = mapOf(
            "guid" to contactId.guid,
            "id" to contactId.displayName,
            "profile_img_url" to profileImgUrl,
            "name" to firstName,
            "last_name" to lastName,
            "unformatted_phone" to unformattedPhone,
            "email" to email,
            "title" to title,
            "last_activity_at" to lastActivityAt,
            "phone" to phoneNumber,
            "cell_phone" to cellPhone,
            "work_phone" to workPhone,
            "home_phone" to homePhone,
            "partner_guid" to partner?.guid,
            "servicer_guid" to servicer?.guid,
            "loan_guid" to defaultLoan?.guid,
            "loan_app_guid" to createdByLoanOfficer?.guid,
            "allow_loan_app_access" to allowLoanAppBorrowerAccess,
            "loan_docs" to loanDocs?.map { it.toMap() },
            "loans" to loans?.map { it.toMap() },
            "loan_apps" to loanApps?.map { it.toMap() }
        )

        object BorrowerJsonParser : ContactJsonParser<AppUserContact> {
            /**
             * Optional links come back null when their key is absent. allowLoanAppBorrowerAccess
             * defaults to false, and the lists come from optMappedList.
             */
            override fun invoke(json: JSONObject): AppUserContact {
                return AppUserContact(
                    contactId = ContactId(ContactType.APP_USER, json.optString("guid"), json.optString("id")),
                    profileImgUrl = json.optString("profile_img_url"),
                    firstName = json.optString("name"),
                    lastName = json.optString("last_name"),
                    unformattedPhone = json.optString("unformatted_phone"),
                    email = json.optString("email"),
                    title = json.optStringOrDefault("title", "res:client"),
                    lastActivityAt = json.optString("last_activity_at"),
                    phoneNumber = json.optString("phone"),
                    cellPhone = json.optString("cell_phone"),
                    workPhone = json.optString("work_phone"),
                    homePhone = json.optString("home_phone"),
                    partner = parseOrNull(json, ContactType.PARTNER, "partner_guid"),
                    servicer = parseOrNull(json, ContactType.SERVICER, "servicer_guid"),
                    defaultLoan = LoanIdParser.parseLoanOrNull(json, LoanType.LOAN, "loan_guid"),
                    createdByLoanOfficer = LoanIdParser.parseLoanOrNull(json, LoanType.LOAN_APP, "loan_app_guid"),
                    allowLoanAppBorrowerAccess = json.optBoolean("allow_loan_app_access", false),
                    loanDocs = json.optMappedList("loan_docs", LoanDoc.CREATOR.fromJsonParser),
                    loans = json.optMappedList("loans", LoanInfo.fromJson),
                    loanApps = json.optMappedList("loan_apps", LoanAppInfo.parser)
                )
            }
        }

        /**
         * Maps an app user node returned by the GraphQL API to an app user contact.
         */
        object BorrowerFromContactMapper : (AppUsersQuery.Node?) -> AppUserContact {
            /**
             * A null node still yields a contact, with empty strings, false access and empty loan
             * lists. Partner, servicer and defaultLoan are non-null IDs with empty values here,
             * while the JSON parser leaves them null when absent.
             */
            override fun invoke(node: AppUsersQuery.Node?): AppUserContact {
                return AppUserContact(
                    contactId = ContactId(ContactType.APP_USER, node?.guid ?: "", node?.id),
                    profileImgUrl = "",
                    firstName = (node?.firstName ?: "") + " " + (node?.lastName ?: ""),
                    lastName = node?.lastName ?: "",
                    unformattedPhone = node?.unformattedPhone ?: "",
                    title = "res:client",
                    email = node?.user?.email ?: "",
                    lastActivityAt = node?.lastActivityAt?.let { DateFormats.format(it) } ?: "",
                    phoneNumber = node?.unformattedPhone ?: "",
                    workPhone = node?.loanBorrower?.cellPhone ?: "",
                    cellPhone = node?.loanBorrower?.workPhone ?: "",
                    homePhone = node?.loanBorrower?.homePhone ?: "",
                    partner = ContactId(ContactType.PARTNER, node?.partner?.guid ?: "", node?.partner?.id ?: ""),
                    servicer = ContactId(ContactType.SERVICER, node?.servicerProfile?.guid ?: ""),
                    defaultLoan = LoanIdentifier(LoanType.LOAN, node?.defaultLoanGuid ?: ""),
                    createdByLoanOfficer = null,
                    allowLoanAppBorrowerAccess = node?.allowLoanAppAccess ?: false,
                    loanDocs = null,
                    loans = node?.loans?.map { LoanInfo.fromApi(it) } ?: listOf(),
                    loanApps = node?.userLoanApps?.map { LoanAppInfo.fromApi(it) } ?: listOf()
                )
            }
        }

        /**
         * Maps a loan app user fragment returned by the GraphQL API to an app user contact.
         */
        object BorrowerFromRecordMapper : (LoanAppUserFragment?) -> AppUserContact {
            override fun invoke(node: LoanAppUserFragment?): AppUserContact {
                // Inside this block, this is the possibly null fragment, so every read is null-safe
                // and a null fragment produces the same empty contact as the other mappers.
                return with (node) {
                    AppUserContact(
                        contactId = ContactId(ContactType.APP_USER, this?.guid ?: "", this?.id),
                        profileImgUrl = "",
                        firstName = "${this?.first_name ?: ""} ${this?.last_name ?: ""}",
                        lastName = this?.last_name ?: "",
                        unformattedPhone = this?.unformatted_phone ?: "",
                        title = "res:client",
                        email = this?.user?.email ?: "",
                        lastActivityAt = this?.last_activity_at?.let { DateFormats.format(it) } ?: "",
                        phoneNumber = this?.unformatted_phone ?: "",
                        workPhone = this?.loan_borrower?.cell_phone ?: "",
                        cellPhone = this?.loan_borrower?.work_phone ?: "",
                        homePhone = this?.loan_borrower?.home_phone ?: "",
                        partner = ContactId(ContactType.PARTNER, this?.partner?.guid ?: "", this?.partner?.id ?: ""),
                        servicer = ContactId(ContactType.SERVICER, this?.servicer_profile?.guid ?: ""),
                        defaultLoan = LoanIdentifier(LoanType.LOAN, this?.default_loan_guid ?: ""),
                        createdByLoanOfficer = null,
                        allowLoanAppBorrowerAccess = this?.allow_loan_app_access ?: false,
                        loanDocs = null,
                        loans = this?.loans?.map { LoanInfo.fromGraph(it) } ?: listOf(),
                        loanApps = this?.user_loan_apps?.map { LoanAppInfo.fromGraph(it) } ?: listOf()
                    )
                }
            }
        }

        /**
         * Maps a recent contact node returned by the GraphQL API to an app user contact.
         */
        object BorrowerFromDtoMapper : (GetRecentContactsQuery.Node?) -> AppUserContact {
            override fun invoke(node: GetRecentContactsQuery.Node?): AppUserContact {
                // Every field below comes from the nested appUser; a null node or a null appUser
                // both give an all-empty contact.
                val appUser = node?.app_user

                // This query carries no loan data, so loans and loanApps stay null here, unlike the
                // other GraphQL mappers, which return empty lists.
                return AppUserContact(
                    contactId = ContactId(ContactType.APP_USER, appUser?.guid ?: "", appUser?.id),
                    profileImgUrl = "",
                    firstName = (appUser?.first_name ?: "") + " " + (appUser?.last_name ?: ""),
                    lastName = appUser?.last_name ?: "",
                    unformattedPhone = appUser?.unformatted_phone ?: "",
                    title = "res:client",
                    email = node?.app_user?.user?.email ?: "",
                    lastActivityAt = appUser?.last_activity_at?.let { DateFormats.format(it) } ?: "",
                    phoneNumber = appUser?.unformatted_phone ?: "",
                    workPhone = appUser?.loan_borrower?.cell_phone ?: "",
                    cellPhone = appUser?.loan_borrower?.work_phone ?: "",
                    homePhone = appUser?.loan_borrower?.home_phone ?: "",
                    partner = ContactId(ContactType.PARTNER, appUser?.partner?.guid ?: "", appUser?.partner?.id ?: ""),
                    servicer = ContactId(ContactType.SERVICER, appUser?.servicer_profile?.guid ?: ""),
                    defaultLoan = LoanIdentifier(LoanType.LOAN, appUser?.default_loan_guid ?: ""),
                    createdByLoanOfficer = null,
                    allowLoanAppBorrowerAccess = appUser?.allow_loan_app_access ?: false,
                    loanDocs = null,
                    loans = null,
                    loanApps = null
                )
            }
        }

        /**
         * Delegates straight to toRequestMap, the same as the external converter.
         */
        object BorrowerToMapConverter : ContactToMapConverter<AppUserContact> {
            override fun invoke(contact: AppUserContact): Map<String, Any> {
                return contact.toRequestMap().filterValues { it != null }.mapValues { it.value!! }
            }
        }

        companion object {
            val parser: ContactJsonParser<AppUserContact> = BorrowerJsonParser
            val factory: ContactJsonParser<AppUserContact> = BorrowerJsonParser
            val mapper = BorrowerFromContactMapper
            val gqlConverter = BorrowerFromRecordMapper
            fun fromRemoteResponse(fragment: LoanAppUserFragment?) = BorrowerFromRecordMapper(fragment)
            fun fromRecentContact(node: GetRecentContactsQuery.Node?) = BorrowerFromDtoMapper(node)
            val responseConverter = jsonObjectResponseConverter(parser)
        }
    }

    /**
     * The basic info for a Hermes (CRM) contact.
     */
    data class HermesContact(
        override val contactId: ContactId,
        val imgUrl: String,
        val name: String,
        override val lastName: String,
        val companyName: String,
        val licenseNumber: String,
        override val email: String,
        val address: String,
        val officePhone: String,
        val cellPhone: String
    ) : Contact() {
        override val firstName: String get() = name
        override val unformattedPhone: String get() = cellPhone
        override val profileImgUrl: String get() = imgUrl

        override fun toRequestMap(): Map<String, Any?> = mapOf(
            "guid" to contactId.guid,
            "profile_img_url" to imgUrl,
            "name" to name,
            "last_name" to lastName,
            "phone" to companyName,
            "title" to licenseNumber,
            "email" to email,
            "address" to address,
            "office_phone" to officePhone,
            "cell_phone" to cellPhone
        )

        /**
         * Parses a Hermes contact from JSON.
         */
        object HermesJsonParser : ContactJsonParser<HermesContact> {
            /**
             * The ID always has the HERMES type, and an absent "guid" gives an empty value rather
             * than null.
             */
            override fun invoke(json: JSONObject): HermesContact {
                return HermesContact(
                    contactId = parseOrEmpty(json, ContactType.HERMES, "guid"),
                    imgUrl = json.optString("profile_img_url"),
                    name = json.optString("name"),
                    lastName = json.optString("last_name"),
                    companyName = json.optString("phone"),
                    licenseNumber = json.optString("title"),
                    email = json.optString("email"),
                    address = json.optString("address"),
                    officePhone = json.optString("office_phone"),
                    cellPhone = json.optString("cell_phone")
                )
            }
        }

        companion object {
            val parser: ContactJsonParser<HermesContact> = HermesJsonParser
            val mapper = HermesRecordMapper
            val gqlConverter = HermesRecordMapper
        }
    }

    /**
     * The person an assignment (task) is assigned to.
     */
    data class AssignmentContact(
        val contactId: ContactId,
        val displayName: String,
        val realm: String,
        val emailAddress: String,
        val label: String
    ) {
        val contactType: ContactType get() = contactId.contactType
        val firstName: String get() = displayName
        val email: String get() = emailAddress
        val title: String get() = label

        fun toRequestMap(): Map<String, Any?> = mapOf(
            "contact_type" to contactId.contactType.key,
            "contact_guid" to contactId.guid,
            "full_name" to displayName,
            "realm" to realm,
            "email" to emailAddress,
            "title" to label
        )

        /**
         * Parses an assignment contact from JSON.
         */
        object AssignmentJsonParser : ContactJsonParser<AssignmentContact> {
            /**
             * The contact type is read from "contact_type" and throws if that key is missing or
             * unknown.
             */
            override fun invoke(json: JSONObject): AssignmentContact {
                return AssignmentContact(
                    contactId = parseWithTypeKey(json, "contact_type", json.optString("contact_guid")),
                    displayName = json.optString("full_name"),
                    realm = json.optString("realm"),
                    emailAddress = json.optString("email"),
                    label = json.optString("title")
                )
            }
        }

        companion object {
            val FROM_JSON: ContactJsonParser<AssignmentContact> = AssignmentJsonParser
        }
    }

    companion object {
        /**
         * The parser for the stored form of a contact of the given type.
         */
        fun parserFor(type: ContactType): ContactJsonParser<Contact> = when (type) {
            ContactType.SERVICER -> LoContact.parser
            ContactType.PARTNER -> PartnerContact.parser
            ContactType.APP_USER -> AppUserContact.parser
            ContactType.BORROWER -> BorrowerContact.parser
            ContactType.PHONE_CONTACT -> PhoneContact.parser
            ContactType.EXTERNAL -> ExternalContact.parser
            ContactType.PROSPECT -> ProspectContact.parser
            ContactType.HERMES -> HermesContact.parser
        }

        fun factory(type: ContactType): ContactJsonParser<Contact> = parserFor(type)

        private fun toJsonValue(value: Any?): Any? = when (value) {
            null -> JSONObject.NULL
            is Map<*, *> -> toJsonObject(value)
            is Collection<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
            else -> value
        }

        internal fun toJsonObject(map: Map<*, *>): JSONObject = JSONObject().apply {
            map.forEach { (key, value) -> put(key.toString(), toJsonValue(value)) }
        }
    }
}
