/*
 * Models the contacts the app shows, caches and sends: a sealed Contact base with one subtype per
 * kind of contact, each able to turn itself into a key-value map. Contacts come in through JSON
 * parsers, which Contact.parserFor picks by contact type, or through mappers that convert GraphQL
 * query results. They go out through toRequestMap, which toJson wraps into a JSON string with the
 * contact type and divider flag added. ExternalContact, HermesContact and AppUserContact have both
 * their parser and their toRequestMap here, and these use the same keys, so their toJson output
 * parses back. Several constructors and mappers fill fields by position under other names, so what
 * a field holds is shown by the key toRequestMap writes it under, not by its name.
 */
package com.ralmetia.contacts

import app.loan.fragment.LoanAppUserFragment
import com.ralmetia.loans.client.model.LoanAppInfo
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanIdParser
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanInfo
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.firstWordOrEmpty
import com.ralmetia.ui.util.firstWordOrSelf
import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.optStringOrDefault
import org.json.JSONObject
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.loans.client.model.LoanBorrower
import com.ralmetia.ui.util.formatPhoneNumber
import org.json.JSONArray
import unnamed.AppUsersQuery
import unnamed.ExternalContactQuery
import unnamed.ExternalContactsQuery
import unnamed.GetRecentContactsQuery

/**
 * A parser builds one value from one JSON object; Contact.parserFor returns one of these per
 * contact type, and the Parcelable CREATORs run one on the stored JSON string.
 */
typealias ContactJsonParser<T> = (JSONObject) -> T
/**
 * The outgoing direction: turns a contact into the key-value map a request body is built from; the
 * ToMap converters below each return the contact's toRequestMap.
 */
typealias ContactToMapConverter<T> = (T) -> Map<String, Any>

/**
 * Returns null when json is null or the key is absent, otherwise an id of the given type; a
 * present but empty value still gives an id, with an empty guid. AppUserContact.toRequestMap
 * writes absent partner and servicer links as empty strings, so after a round trip those read back
 * as ids with empty guids rather than null.
 */
internal fun parseOrNull(json: JSONObject?, type: ContactType, key: String): ContactId? {
    return json?.optString(key, null)?.let { ContactId(type, it) }
}

/**
 * The contact type comes from looking up the string stored under typeKey, with an empty string
 * passed when that key is absent; value is used as given for the id.
 */
internal fun parseWithTypeKey(json: JSONObject, typeKey: String, value: String): ContactId {
    val type = ContactType[json.optString(typeKey, "")]
    return ContactId(type, value)
}

/**
 * Never returns null: a missing key gives an id holding the empty string, so every contact parsed
 * this way carries an id.
 */
internal fun parseOrEmpty(json: JSONObject, type: ContactType, key: String): ContactId {
    return ContactId(type, json.optString(key, ""))
}

/**
 * The server's plural contact type values; ContactType (ContactType.kt) is the type the app uses.
 */
private object ContactWireTypes {
/**
 * The kinds of contacts associated with loans.
 */
enum class ContactType(val value: String) {
    /**
     * Each entry's value is the exact string get matches; PARTNER and SERVICER use plural forms,
     * so "partners" gives PARTNER while "partner" throws.
     */
    EXTERNAL("external"),
    APP_USER("app_user"),
    HERMES("hermes"),

    /**
     * The entity that originated the loan.
     */
    PARTNER("partners"),

    /**
     * The entity that services the loan.
     */
    SERVICER("servicers");

    /**
     * String templates and concatenation therefore print the wire value, e.g. "$SERVICER" gives
     * "servicers", not the enum name.
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Matching is exact and case-sensitive: "hermes" gives HERMES, while "Hermes", an empty
         * string or null reaches error, which throws IllegalStateException with the value in its
         * message.
         */
        operator fun get(value: String?): ContactType {
            return when (value) {
                EXTERNAL.value -> EXTERNAL
                APP_USER.value -> APP_USER
                HERMES.value -> HERMES
                PARTNER.value -> PARTNER
                SERVICER.value -> SERVICER
                else -> error("Invalid ContactType value '$value'")
            }
        }
    }
}
}

/**
 * Base type for contact objects.
 */
sealed class Contact {
    /**
     * The contact's identity; toJson reads its contactType to write the contact_type key, and user
     * returns it directly.
     */
    abstract val contactId: ContactId
    abstract val firstName: String
    abstract val lastName: String
    /**
     * Subtypes derive this from their own stored fields; PhoneContact takes its first email and
     * BorrowerContact its borrower record's email.
     */
    abstract val email: String
    /**
     * The raw phone; primaryPhone defaults to it, so in the base phoneNumbers it comes first
     * unless a subtype overrides primaryPhone.
     */
    abstract val unformattedPhone: String
    /**
     * Subtypes without an image or activity date keep these empty-string defaults rather than
     * null.
     */
    open val profileImgUrl: String get() = ""
    open val lastActivityAt: String get() = ""
    /**
     * Of the types shown, only ContactDivider returns true; toJson writes the flag under
     * is_divider.
     */
    open val isDivider: Boolean get() = false
    /**
     * Defaults to the raw number; ContactData overrides it with its formatted phoneNumber.
     */
    open val primaryPhone: String get() = unformattedPhone
    /**
     * Joined with one space and trimmed, so an empty last name gives just the first name: "Jane"
     * and "" give "Jane", not "Jane ".
     */
    open val fullName: String get() = "$firstName $lastName".trim()

    /** The contact's own details (the list adapters compare contacts by these). */
    val details: Contact get() = this

    /** The user the contact stands for; recent activity is recorded against its guid. */
    val user: ContactId get() = contactId

    /** Every distinct phone number of the contact, the primary one first. */
    open val phoneNumbers: List<String> get() = listOf(primaryPhone, unformattedPhone).filter { it.isNotBlank() }.distinct()

    /**
     * Keys mirror the ones the type's parser reads, so a contact written here parses back (the
     * contacts cache stores toJson and reads it with factory).
     */
    abstract fun toRequestMap(): Map<String, Any?>

    /**
     * Builds the stored form: the subtype's request map with contact_type and is_divider added.
     * Adding maps lets the right side win, so these two keys replace any same-named entry a
     * subtype writes; nested maps and lists become JSON objects and arrays through toJsonObject.
     */
    fun toJson(): String =
        toJsonObject(toRequestMap() + mapOf("contact_type" to contactId.contactType.key, "is_divider" to isDivider)).toString()

    /** Compares digits only, so "(555) 123-4567" matches "5551234567". */
    fun matchesPhoneNumber(phoneNumber: String): Boolean {
        // Strips spaces and punctuation from the query. Input with no digits, such as "" or "ext",
        // becomes empty, and the method then returns false instead of matching a stored number
        // that also has no digits.
        val wanted = phoneNumber.filter { it.isDigit() }
        // Each stored number is reduced to digits the same way and compared whole, so "+1 555 123
        // 4567" (15551234567) does not match "5551234567".
        return wanted.isNotEmpty() && phoneNumbers.any { it.filter { c -> c.isDigit() } == wanted }
    }

    companion object {
        /** The parser for the stored form of a contact of the given type. */
        fun parserFor(type: ContactType): ContactJsonParser<Contact> = when (type) {
            // The when has no else branch, so it has to name every ContactType; a new contact type
            // needs an entry here before this compiles.
            ContactType.SERVICER -> LoContact.parser
            ContactType.PARTNER -> PartnerContact.parser
            ContactType.APP_USER -> AppUserContact.parser
            ContactType.BORROWER -> BorrowerContact.parser
            ContactType.PHONE_CONTACT -> PhoneContact.parser
            ContactType.EXTERNAL -> ExternalContact.ExternalJsonParser
            ContactType.PROSPECT -> ProspectContact.parser
            ContactType.HERMES -> HermesContact.HermesJsonParser
        }

        /**
         * Returns exactly what parserFor returns for the same type.
         */
        fun factory(type: ContactType): ContactJsonParser<Contact> = parserFor(type)

        /**
         * Converts one value for org.json. Null becomes JSONObject.NULL so the key is still
         * written rather than dropped, maps recurse through toJsonObject, and any collection
         * becomes a JSONArray of converted elements. Strings, numbers and booleans pass through
         * unchanged.
         */
        private fun toJsonValue(value: Any?): Any? = when (value) {
            null -> JSONObject.NULL
            is Map<*, *> -> toJsonObject(value)
            is Collection<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
            else -> value
        }

        /**
         * Each key is written by its toString text, so a numeric key 7 is stored as "7".
         */
        internal fun toJsonObject(map: Map<*, *>): JSONObject = JSONObject().apply {
            map.forEach { (key, value) -> put(key.toString(), toJsonValue(value)) }
        }
    }


/**
 * Common data about a contact.
 *
 * @property cellPhone A cell/mobile phone number.
 */
sealed class ContactData : Contact() {
    /**
     * This is a join with a single space, trimmed, so it gives "Smith" when the first name is empty
     * and "Jane" when the last name is empty.
     */
    override val fullName: String get() = "$firstName $lastName".trim()
    /**
     * The stored id; contactId reads it, so both always name the same contact.
     */
    abstract val id: ContactId
    /**
     * Nullable here; profileImgUrl and toRequestMap turn null into an empty string.
     */
    abstract val profileImageUrl: String?
    abstract override val firstName: String
    abstract override val lastName: String
    /**
     * The raw phone: unformattedPhone returns it and toRequestMap writes it under
     * unformatted_phone.
     */
    abstract val phone: String
    abstract override val email: String
    abstract val title: String
    abstract val lastActivityDate: String
    /**
     * The formatted phone: it becomes primaryPhone, so it is listed first in phoneNumbers and
     * written under phone.
     */
    abstract val phoneNumber: String
    abstract val workPhone: String
    abstract val homePhone: String
    abstract val cellPhone: String
    /**
     * These overrides map the base members onto the stored fields by name only; apart from orEmpty
     * on the image URL, no value is changed.
     */
    override val contactId: ContactId get() = id
    override val profileImgUrl: String get() = profileImageUrl.orEmpty()
    override val unformattedPhone: String get() = phone
    override val lastActivityAt: String get() = lastActivityDate
    override val primaryPhone: String get() = phoneNumber
    /**
     * The order decides which number is listed first: formatted, raw, cell, work, home. Blanks are
     * dropped and only exact duplicates removed, so "555-1234" and "5551234" both stay.
     */
    override val phoneNumbers: List<String>
        get() = listOf(phoneNumber, phone, cellPhone, workPhone, homePhone).filter { it.isNotBlank() }.distinct()

    /** Keys mirror ExternalJsonParser and HermesJsonParser. */
    override fun toRequestMap(): Map<String, Any?> = mapOf(
        "guid" to id.guid,
        "profile_img_url" to profileImageUrl.orEmpty(),
        "name" to firstName,
        "last_name" to lastName,
        "unformatted_phone" to phone,
        "email" to email,
        "title" to title,
        "last_activity_at" to lastActivityDate,
        "phone" to phoneNumber,
        "cell_phone" to cellPhone
    )
}

/**
 * Basic info about an arbitrary app contact.
 *
 * @property id          The ID of the contact.
 */
data class AppContact(
    override val id: ContactId,
    override val profileImageUrl: String?,
    override val firstName: String,
    override val lastName: String,
    override val phone: String,
    override val email: String,
    override val title: String,
    override val lastActivityDate: String,
    override val phoneNumber: String,
    override val workPhone: String,
    override val homePhone: String,
    override val cellPhone: String
) : ContactData()

/**
 * An external contact.
 *
 * @property id          The ID of the contact.
 */
data class ExternalContact(
    override val id: ContactId,
    override val profileImageUrl: String?,
    override val firstName: String,
    override val lastName: String,
    override val phone: String,
    override val email: String,
    override val title: String,
    override val lastActivityDate: String,
    override val phoneNumber: String,
    override val workPhone: String
) : ContactData() {

    /** The stored cell_phone is the work phone the parser reads back. */
    override fun toRequestMap(): Map<String, Any?> = super.toRequestMap() + ("cell_phone" to workPhone)

    /**
     * Each accessor returns one of the singleton objects below; mapper takes ExternalContactsQuery
     * results and fromExternalContactQuery takes ExternalContactQuery results.
     */
    companion object {
        val parser: ContactJsonParser<ExternalContact> get() = ExternalJsonParser
        val mapper get() = ExternalFromAltDtoMapper
        val fromExternalContactQuery get() = ExternalFromDtoMapper
    }

    /**
     * Not taken from the constructor: homePhone reads cellPhone, which reads phoneNumber, so all
     * three report the formatted phone.
     */
    override val homePhone: String
        get() = cellPhone

    /**
     * Since this reads phoneNumber, the inherited toRequestMap would write the formatted phone
     * under cell_phone; ExternalContact's override replaces that entry with workPhone.
     */
    override val cellPhone: String
        get() = this.phoneNumber

    /**
     * Parses an external contact from JSON.
     */
    object ExternalJsonParser : ContactJsonParser<ExternalContact> {
        /**
         * The id goes through parseOrEmpty, so a missing guid gives an empty one, and title falls
         * back to "res:client" through optStringOrDefault; cell_phone is read into workPhone, the
         * value toRequestMap writes under that key.
         */
        override fun invoke(json: JSONObject): ExternalContact {
            return ExternalContact(
                    id = parseOrEmpty(json, ContactType.EXTERNAL, "guid"),
                    profileImageUrl = optString(json, "profile_img_url"),
                    firstName = optString(json, "name"),
                    lastName = optString(json, "last_name"),
                    phone = optString(json, "unformatted_phone"),
                    email = optString(json, "email"),
                    title = optStringOrDefault(json, "title", "res:client"),
                    lastActivityDate = optString(json, "last_activity_at"),
                    phoneNumber = optString(json, "phone"),
                    workPhone = optString(json, "cell_phone")
            )
        }
    }

    /**
     * Maps an external contact returned by the GraphQL API to the internal contact type.
     */
    object ExternalFromDtoMapper : (ExternalContactQuery.AsContact) -> ExternalContact {
        /**
         * Fills fields by position: the mobile phone goes into phone, phoneNumber and workPhone,
         * the external source into title, and image and activity date stay empty. A null field
         * from the API becomes an empty string, and the id carries both guid and id.
         */
        override fun invoke(dto: ExternalContactQuery.AsContact): ExternalContact {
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

    object ExternalFromAltDtoMapper : (ExternalContactsQuery.AsContact) -> ExternalContact {
        /**
         * Same field mapping as ExternalFromDtoMapper for the other query's contact type; a change
         * to one needs the same change in the other, or contacts from the two queries will differ.
         */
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
     * Accepts an AppUserContact and returns its toRequestMap unchanged.
     */
    object ExternalToMapConverter : ContactToMapConverter<AppUserContact> {
        override fun invoke(contact: AppUserContact): Map<String, Any> {
            return contact.toRequestMap()
        }
    }
}

/**
 * Basic data about a borrower.
 */
data class AppUserContact(
    override val id: ContactId,
    override val profileImageUrl: String?,
    override val firstName: String,
    override val lastName: String,
    override val phone: String,
    override val email: String,
    override val title: String,
    override val lastActivityDate: String,
    override val phoneNumber: String,
    override val cellPhone: String,
    override val workPhone: String,
    override val homePhone: String,
    val partner: ContactId?,
    val servicer: ContactId?,
    val defaultLoan: LoanIdentifier?,
    val createdByLoanOfficer: LoanIdentifier?,
    val allowLoanAppBorrowerAccess: Boolean,
    val loanDocs: List<LoanDoc>?,
    val loans: List<LoanInfo>?,
    val loanApps: List<LoanAppInfo>?
) : ContactData() {

    /**
     * Keys mirror BorrowerJsonParser, so a contact written here parses back; absent links are
     * written as empty strings.
     */
    override fun toRequestMap(): Map<String, Any> = mapOf(
        "guid" to id.guid,
        "id" to id.displayName,
        "profile_img_url" to profileImageUrl.orEmpty(),
        "name" to firstName,
        "last_name" to lastName,
        "unformatted_phone" to phone,
        "email" to email,
        "title" to title,
        "last_activity_at" to lastActivityDate,
        "phone" to phoneNumber,
        "cell_phone" to cellPhone,
        "work_phone" to workPhone,
        "home_phone" to homePhone,
        "partner_guid" to partner?.guid.orEmpty(),
        "servicer_guid" to servicer?.guid.orEmpty(),
        "loan_guid" to defaultLoan?.guid.orEmpty(),
        "loan_app_guid" to createdByLoanOfficer?.guid.orEmpty(),
        "allow_loan_app_access" to allowLoanAppBorrowerAccess,
        "loan_docs" to loanDocs.orEmpty().map { it.toMap() },
        "loans" to loans.orEmpty().map { it.toMap() },
        "loan_apps" to loanApps.orEmpty().map { it.toMap() }
    )

    /**
     * parser and factory return the same BorrowerJsonParser, and mapper and gqlConverter return
     * BorrowerFromContactMapper and BorrowerFromRecordMapper. fromRemoteResponse and
     * fromRecentContact call the record and recent-contact mappers directly.
     */
    companion object {
        val parser: ContactJsonParser<AppUserContact> get() = BorrowerJsonParser
        val factory: ContactJsonParser<AppUserContact> get() = BorrowerJsonParser
        // Returns this companion object itself.
        val FACTORY2 get() = this
        val mapper get() = BorrowerFromContactMapper
        val gqlConverter get() = BorrowerFromRecordMapper
        fun fromRemoteResponse(fragment: LoanAppUserFragment?) = BorrowerFromRecordMapper(fragment)
        fun fromRecentContact(node: GetRecentContactsQuery.Node?) = BorrowerFromDtoMapper(node)
        // Built once when the companion initializes and shared by every caller, unlike the getters
        // above, which are evaluated on each access.
        val responseConverter = jsonObjectResponseConverter(BorrowerJsonParser)
    }

    object BorrowerJsonParser : ContactJsonParser<AppUserContact> {
        /**
         * The id takes both the guid and id keys, matching the two entries toRequestMap writes.
         * partner and servicer go through parseOrNull, so they are null only when their key is
         * absent. allow_loan_app_access defaults to false, and each list is built by optMappedList
         * with its element type's own parser.
         */
        override fun invoke(json: JSONObject): AppUserContact {
            return AppUserContact(
                id = ContactId(ContactType.APP_USER, optString(json, "guid"), optString(json, "id")),
                profileImageUrl = optString(json, "profile_img_url"),
                firstName = optString(json, "name"),
                lastName = optString(json, "last_name"),
                phone = optString(json, "unformatted_phone"),
                email = optString(json, "email"),
                title = optStringOrDefault(json, "title", "res:client"),
                lastActivityDate = optString(json, "last_activity_at"),
                phoneNumber = optString(json, "phone"),
                cellPhone = optString(json, "cell_phone"),
                workPhone = optString(json, "work_phone"),
                homePhone = optString(json, "home_phone"),
                partner = parseOrNull(json, ContactType.PARTNER, "partner_guid"),
                servicer = parseOrNull(json, ContactType.SERVICER, "servicer_guid"),
                defaultLoan = LoanIdParser.parseLoanOrNull(json, LoanType.LOAN, "loan_guid"),
                createdByLoanOfficer = LoanIdParser.parseLoanOrNull(json, LoanType.LOAN_APP, "loan_app_guid"),
                allowLoanAppBorrowerAccess = optBoolean(json, "allow_loan_app_access", false),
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
         * A null node still yields a contact, with empty strings, false and empty lists. partner,
         * servicer and defaultLoan are always non-null ids, even when their guids are empty, and
         * createdByLoanOfficer and loanDocs are always null. workPhone takes the loan borrower's
         * cellPhone and cellPhone takes its workPhone; toRequestMap then writes them under
         * work_phone and cell_phone.
         */
        override fun invoke(node: AppUsersQuery.Node?): AppUserContact {
            return AppUserContact(
                id = ContactId(ContactType.APP_USER, node?.guid ?: "", node?.id),
                profileImageUrl = "",
                firstName = node?.firstName ?: "",
                lastName = node?.lastName ?: "",
                phone = node?.unformattedPhone ?: "",
                title = "res:client",
                email = node?.user?.email ?: "",
                lastActivityDate = node?.lastActivityAt?.let { DateFormats.format(it) } ?: "",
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
        /**
         * Same field mapping as BorrowerFromContactMapper, except that loans and loan apps are
         * converted with the fromGraph factories instead of fromApi.
         */
        override fun invoke(node: LoanAppUserFragment?): AppUserContact {
            // with makes the nullable fragment the receiver, so each this?. access reads the
            // fragment or falls back to the default when it is null.
            return with (node) {
                AppUserContact(
                    id = ContactId(ContactType.APP_USER, this?.guid ?: "", this?.id),
                    profileImageUrl = "",
                    firstName = this?.firstName ?: "",
                    lastName = this?.lastName ?: "",
                    phone = this?.unformattedPhone ?: "",
                    title = "res:client",
                    email = this?.user?.email ?: "",
                    lastActivityDate = this?.lastActivityAt?.let { DateFormats.format(it) } ?: "",
                    phoneNumber = this?.unformattedPhone ?: "",
                    workPhone = this?.loanBorrower?.cellPhone ?: "",
                    cellPhone = this?.loanBorrower?.workPhone ?: "",
                    homePhone = this?.loanBorrower?.homePhone ?: "",
                    partner = ContactId(ContactType.PARTNER, this?.partner?.guid ?: "", this?.partner?.id ?: ""),
                    servicer = ContactId(ContactType.SERVICER, this?.servicerProfile?.guid ?: ""),
                    defaultLoan = LoanIdentifier(LoanType.LOAN, this?.defaultLoanGuid ?: ""),
                    createdByLoanOfficer = null,
                    allowLoanAppBorrowerAccess = this?.allowLoanAppAccess ?: false,
                    loanDocs = null,
                    loans = this?.loans?.map { LoanInfo.fromGraph(it) } ?: listOf(),
                    loanApps = this?.userLoanApps?.map { LoanAppInfo.fromGraph(it) } ?: listOf()
                )
            }
        }
    }

    /**
     * Maps a recent contact node returned by the GraphQL API to an app user contact.
     */
    object BorrowerFromDtoMapper : (GetRecentContactsQuery.Node?) -> AppUserContact {
        /**
         * Reads the nested appUser once; a null node and a node with a null appUser both give an
         * all-default contact.
         */
        override fun invoke(node: GetRecentContactsQuery.Node?): AppUserContact {
            val appUser = node?.appUser

            // Unlike the other two mappers, this one leaves loans and loanApps null rather than
            // empty, so code that reads them has to handle null.
            return AppUserContact(
                id = ContactId(ContactType.APP_USER, appUser?.guid ?: "", appUser?.id),
                profileImageUrl = "",
                firstName = appUser?.firstName ?: "",
                lastName = appUser?.lastName ?: "",
                phone = appUser?.unformattedPhone ?: "",
                title = "res:client",
                email = node?.appUser?.user?.email ?: "",
                lastActivityDate = appUser?.lastActivityAt?.let { DateFormats.format(it) } ?: "",
                phoneNumber = appUser?.unformattedPhone ?: "",
                workPhone = appUser?.loanBorrower?.cellPhone ?: "",
                cellPhone = appUser?.loanBorrower?.workPhone ?: "",
                homePhone = appUser?.loanBorrower?.homePhone ?: "",
                partner = ContactId(ContactType.PARTNER, appUser?.partner?.guid ?: "", appUser?.partner?.id ?: ""),
                servicer = ContactId(ContactType.SERVICER, appUser?.servicerProfile?.guid ?: ""),
                defaultLoan = LoanIdentifier(LoanType.LOAN, appUser?.defaultLoanGuid ?: ""),
                createdByLoanOfficer = null,
                allowLoanAppBorrowerAccess = appUser?.allowLoanAppAccess ?: false,
                loanDocs = null,
                loans = null,
                loanApps = null
            )
        }
    }

    /**
     * Returns the contact's toRequestMap unchanged.
     */
    object BorrowerToMapConverter : ContactToMapConverter<AppUserContact> {
        override fun invoke(contact: AppUserContact): Map<String, Any> {
            return contact.toRequestMap()
        }
    }
}

/**
 * The basic info for a team member or other user.
 */
data class ServicerContact(
    override val id: ContactId,
    override val profileImageUrl: String?,
    override val firstName: String,
    override val lastName: String,
    override val phone: String,
    override val email: String,
    override val title: String,
    override val lastActivityDate: String,
    override val phoneNumber: String,
    override val workPhone: String,
    override val homePhone: String,
    override val cellPhone: String
) : ContactData() {
    companion object {
        /** Servicer profiles from GraphQL come back as loan officer contacts. */
        val mapper get() = ServicerDtoMapper
    }
}

/**
 * The basic info for a partner branch representative.
 */
data class PartnerContact(
    override val id: ContactId,
    override val profileImageUrl: String?,
    override var firstName: String,
    override var lastName: String,
    override var phone: String,
    override var email: String,
    override val title: String,
    override val lastActivityDate: String,
    override val phoneNumber: String,
    override val workPhone: String,
    override val homePhone: String,
    override val cellPhone: String
) : ContactData(), ContactDetails, Parcelable {
    /**
     * These properties are declared in the class body, outside the primary constructor, so the
     * data class's equals, hashCode, toString and copy ignore them. Two partners that differ only
     * in website compare equal, and copy() returns these properties at their defaults.
     */
    var website: String = ""
    var bio: String = ""
    var license: String = ""
    var headerImgUrl: String = ""
    override var street1: String = ""
    var street2: String = ""
    var cityName: String = ""
    var state: String = ""
    var zip: String = ""
    /**
     * isPrimary reads and writes this same field, and so does setPrimaryContact.
     */
    var isPrimaryContact: Boolean = false
    /**
     * Also returned as isStarred and written under display_share_button.
     */
    var displayShareButton: Boolean = true
    /**
     * Set from the constructor's shortCode, written under shortUrl and returned as department.
     */
    override var shortUrl: String = ""
    var activationId: String = ""
    var formattedAddress: String = ""
    /**
     * Set from the constructor's privacyList and written under enrollment_status.
     */
    var enrollmentStatus: String = ""
    var isSendInstallNotifications: Boolean = true
    var isEmailMilestoneProgress: Boolean = true
    var isPushMilestoneProgress: Boolean = true
    var isPushDocumentUploadNotification: Boolean = true
    /**
     * Null when no servicer is linked; toRequestMap then writes empty servicer_guid and
     * servicer_id.
     */
    var servicerContactId: ContactId? = null
    var servicerCompanyName: String = ""

    /**
     * The form the partner parsers and the partner flow build a partner with. The phone values go
     * to the stored phone fields: the unformatted phone to phone, the formatted one to
     * phoneNumber, the unformatted office phone to workPhone and the formatted one to cellPhone.
     */
    constructor(
        contactId: ContactId,
        title: String = "",
        name: String = "",
        lastName: String = "",
        companyName: String = "",
        address: String = "",
        officePhone: String = "",
        cellPhone: String = "",
        email: String = "",
        website: String = "",
        title2: String = "",
        license: String = "",
        profileUrl: String = "",
        headerImgUrl: String = "",
        street1: String = "",
        street2: String = "",
        city: String = "",
        state: String = "",
        zip: String = "",
        isPrimaryContact: Boolean = false,
        displayShareButton: Boolean = true,
        shortCode: String = "",
        activationId: String = "",
        companySlogan: String = "",
        privacyList: String = "",
        pushReminders: Boolean = true,
        emailLeads: Boolean = true,
        pushLeads: Boolean = true,
        pushAlerts: Boolean = true,
        servicerContactId: ContactId? = null,
        servicerCompanyName: String = "",
        isPrimary: Boolean = isPrimaryContact
    ) : this(contactId, profileUrl as String?, name, lastName, address, email, title, "", companyName, cellPhone, "", officePhone) {
        // The primary constructor has already run with the name, phone and image values. The body
        // properties are copied here one by one, so a property added to the body needs both a
        // parameter and an assignment here before this constructor can fill it.
        this.website = website
        // bio comes from title2; the title parameter goes to the primary constructor's title.
        this.bio = title2
        this.license = license
        this.headerImgUrl = headerImgUrl
        this.street1 = street1
        this.street2 = street2
        this.cityName = city
        this.state = state
        this.zip = zip
        // isPrimary defaults to the isPrimaryContact argument, so either parameter sets the flag,
        // and isPrimary wins when both are passed.
        this.isPrimaryContact = isPrimary
        this.displayShareButton = displayShareButton
        this.shortUrl = shortCode
        this.activationId = activationId
        // companySlogan is stored as formattedAddress and privacyList as enrollmentStatus;
        // toRequestMap writes them under formattedAddress and enrollment_status.
        this.formattedAddress = companySlogan
        this.enrollmentStatus = privacyList
        // The four flags map in order: pushReminders to install notifications, emailLeads to email
        // milestone progress, pushLeads to push milestone progress and pushAlerts to document
        // upload pushes.
        this.isSendInstallNotifications = pushReminders
        this.isEmailMilestoneProgress = emailLeads
        this.isPushMilestoneProgress = pushLeads
        this.isPushDocumentUploadNotification = pushAlerts
        this.servicerContactId = servicerContactId
        this.servicerCompanyName = servicerCompanyName
    }

    /**
     * Writing unformattedPhone writes phone, which is why phone is declared var.
     */
    override var unformattedPhone: String
        get() = phone
        set(value) { phone = value }
    /**
     * Falls back to the raw phone only when the formatted one is the empty string; a formatted
     * value made of spaces is kept.
     */
    val formattedPhone: String get() = phoneNumber.ifEmpty { phone }
    /**
     * Another name for isPrimaryContact; both read and write the same field.
     */
    override var isPrimary: Boolean
        get() = isPrimaryContact
        set(value) { isPrimaryContact = value }
    /**
     * The ContactDetails members from here on are served from partner fields under other names,
     * and the pairing decides what each returns: postalCode returns formattedPhone, company
     * returns license and middleName returns headerImgUrl.
     */
    override val isStarred: Boolean get() = displayShareButton
    override val unformattedPhone2: String get() = workPhone
    override val postalCode: String get() = formattedPhone
    /**
     * The formatted office phone when it is set, otherwise the raw office phone.
     */
    override val city: String get() = cellPhone.ifEmpty { workPhone }
    override val company: String get() = license
    override val department: String get() = shortUrl
    override val firstName2: String get() = formattedAddress
    override val middleName: String get() = headerImgUrl
    override val formattedName: String get() = website
    override val region: String get() = bio
    override val notes: String get() = workPhone
    override val address: String get() = formattedAddress
    override val fullName: String get() = "$firstName $lastName".trim()
    val name: String get() = firstName

    /** Shown first (before the loan officer) in the app the partner is shared with. */
    var addRef: Boolean = false

    /**
     * Falls back to the email when the first and last names are both empty or whitespace, because
     * fullName is then blank.
     */
    fun displayName(): String = fullName.ifBlank { email }

    /** The setters under the names the share flow uses. */
    @JvmName("updateFirstName") fun setFirstName(value: String) { firstName = value }
    @JvmName("updateLastName") fun setLastName(value: String) { lastName = value }
    @JvmName("updateEmail") fun setEmail(value: String) { email = value }
    @JvmName("updatePhone") fun setPhone(value: String) { phone = value }
    /**
     * Changes the same field that isPrimary writes.
     */
    @JvmName("updatePrimaryContact") fun setPrimaryContact(value: Boolean) { isPrimaryContact = value }
    @JvmName("updateEmailMilestoneProgress") fun setEmailMilestoneProgress(value: Boolean) { isEmailMilestoneProgress = value }
    @JvmName("updatePushMilestoneProgress") fun setPushMilestoneProgress(value: Boolean) { isPushMilestoneProgress = value }
    @JvmName("updatePushDocumentUploadNotification") fun setPushDocumentUploadNotification(value: Boolean) { isPushDocumentUploadNotification = value }

    /** Keys mirror PartnerJsonMapper: this is the body sent when a partner is saved. */
    override fun toRequestMap(): Map<String, Any> = mapOf(
        "guid" to id.guid,
        "pid" to id.displayName,
        "title" to title,
        "name" to firstName,
        "last_name" to lastName,
        "formatted_phone" to phoneNumber,
        "unformatted_phone" to phone,
        "formatted_office_phone" to cellPhone,
        "unformatted_office_phone" to workPhone,
        "email" to email,
        "website" to website,
        "bio" to bio,
        "license" to license,
        "profile_img_url" to profileImageUrl.orEmpty(),
        "header_img_url" to headerImgUrl,
        "street1" to street1,
        "street2" to street2,
        "city" to cityName,
        "state" to state,
        "zip" to zip,
        "primaryContact" to isPrimaryContact,
        "display_share_button" to displayShareButton,
        "shortUrl" to shortUrl,
        "id" to activationId,
        "formattedAddress" to formattedAddress,
        "enrollment_status" to enrollmentStatus,
        "send_install_notifications" to isSendInstallNotifications,
        "email_milestone_progress" to isEmailMilestoneProgress,
        "push_milestone_progress" to isPushMilestoneProgress,
        "push_document_upload_notification" to isPushDocumentUploadNotification,
        "servicer_guid" to servicerContactId?.guid.orEmpty(),
        "servicer_id" to servicerContactId?.displayName.orEmpty(),
        "company_name" to servicerCompanyName
    )

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    override fun describeContents() = 0

    /**
     * The whole partner goes into the parcel as its toJson string, body properties included, so
     * parcelling keeps the fields that copy and equals ignore; flags is not read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toJson())
    }

    /**
     * parser and FACTORY both return PartnerJsonMapper, and mapper and fromPartnersQuery both
     * return PartnerDtoMapper; the two converters are built once with the companion.
     */
    companion object {
        val parser: ContactJsonParser<PartnerContact> get() = PartnerJsonMapper
        val FACTORY: ContactJsonParser<PartnerContact> get() = PartnerJsonMapper
        val mapper get() = PartnerDtoMapper
        val fromPartnersQuery get() = PartnerDtoMapper
        val responseConverter = jsonObjectResponseConverter(PartnerJsonMapper)
        val requestConverter = mapRequestConverter(PartnerToMapMapper)

        @JvmField
        val CREATOR = object : Parcelable.Creator<PartnerContact> {
            // Reads back the single string writeToParcel wrote and parses it with
            // PartnerJsonMapper, so parcel order involves only that one value.
            override fun createFromParcel(parcel: Parcel) = PartnerJsonMapper(JSONObject(parcel.readString().orEmpty()))
            // The array has nullable elements, as Parcelable.Creator allows.
            override fun newArray(size: Int) = arrayOfNulls<PartnerContact?>(size)
        }
    }
}

/**
 * The basic info for a Hermes contact.
 */
data class HermesContact(
    override val id: ContactId,
    override val profileImageUrl: String?,
    override val firstName: String,
    override val lastName: String,
    override val phone: String,
    override val email: String,
    override val title: String,
    override val lastActivityDate: String,
    override val phoneNumber: String,
    override val workPhone: String
) : ContactData() {

    /** The stored cell_phone is the work phone the parser reads back. */
    override fun toRequestMap(): Map<String, Any?> = super.toRequestMap() + ("cell_phone" to workPhone)

    /**
     * parser returns HermesJsonParser; mapper and gqlConverter both return HermesRecordMapper.
     */
    companion object {
        val parser: ContactJsonParser<HermesContact> get() = HermesJsonParser
        val mapper get() = HermesRecordMapper
        // The invoke below passes companyName as phone, licenseNumber (or email when it is empty)
        // as email, officePhone as phoneNumber and cellPhone as workPhone, and fixes title to
        // "res:client" and the activity date to empty.
        val gqlConverter get() = HermesRecordMapper

        /**
         * The form HermesRecordMapper builds a contact with: the fragment's email comes in
         * licenseNumber and its cell phone in the phone values.
         */
        operator fun invoke(
            contactId: ContactId,
            imgUrl: String,
            name: String,
            lastName: String,
            companyName: String,
            licenseNumber: String,
            email: String,
            address: String,
            officePhone: String,
            cellPhone: String
        ) = HermesContact(contactId, imgUrl, name, lastName, companyName, licenseNumber.ifEmpty { email }, "res:client", "", officePhone, cellPhone)
    }

    /**
     * homePhone reads cellPhone, which reads phoneNumber, so both report the formatted phone.
     */
    override val homePhone: String
        get() = cellPhone

    /**
     * toRequestMap's override writes workPhone under cell_phone in place of this value.
     */
    override val cellPhone: String
        get() = this.phoneNumber

    /**
     * Parses a Hermes contact from JSON.
     */
    object HermesJsonParser : ContactJsonParser<HermesContact> {
        /**
         * Follows ExternalJsonParser with HERMES as the id type; cell_phone is read into
         * workPhone, matching what toRequestMap writes.
         */
        override fun invoke(json: JSONObject): HermesContact {
            return HermesContact(
                id = parseOrEmpty(json, ContactType.HERMES, "guid"),
                profileImageUrl = optString(json, "profile_img_url"),
                firstName = optString(json, "name"),
                lastName = optString(json, "last_name"),
                phone = optString(json, "unformatted_phone"),
                email = optString(json, "email"),
                title = optStringOrDefault(json, "title", "res:client"),
                lastActivityDate = optString(json, "last_activity_at"),
                phoneNumber = optString(json, "phone"),
                workPhone = optString(json, "cell_phone")
            )
        }
    }
}

/**
 * An assignee, stored with its contact type and guid and a single full name; its request map has
 * no image, activity date or formatted phone.
 */
data class AssignmentContact(
    val id: ContactId,
    override val firstName: String,
    override val lastName: String,
    val phone: String,
    override val email: String
) : Contact() {
    override val contactId: ContactId get() = id
    override val unformattedPhone: String get() = phone
    /**
     * Shortcut for the id's type; toRequestMap writes its key under contact_type.
     */
    val contactType: ContactType get() = id.contactType
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; the invoke factory sets it
     * from its label argument.
     */
    var title: String = ""

    /** The assignee's loan officer profile, when the caller knows it (the parser leaves it unset). */
    var loProfile: LOProfile? = null

    /**
     * full_name joins first and last name with a space and trims. The parser splits it again after
     * the first space, so "Mary Ann" and "Lee" are written as "Mary Ann Lee" and read back with
     * lastName "Ann Lee". loProfile is not written.
     */
    override fun toRequestMap(): Map<String, Any?> = mapOf(
        "contact_type" to id.contactType.key,
        "contact_guid" to id.guid,
        "full_name" to "$firstName $lastName".trim(),
        "phone" to phone,
        "email" to email,
        "title" to title
    )

    companion object {
        // The invoke below stores displayName as firstName and realm as lastName, leaves the phone
        // empty and sets title from label after construction.
        val FROM_JSON: ContactJsonParser<AssignmentContact> get() = AssignmentJsonParser

        /** The form the assignment mappers build an assignee with. */
        operator fun invoke(contactId: ContactId, realm: String, displayName: String, emailAddress: String, label: String) =
            AssignmentContact(contactId, displayName, realm, "", emailAddress).apply { title = label }
    }


    /**
     * Parses an assignment contact from JSON.
     */
    object AssignmentJsonParser : ContactJsonParser<AssignmentContact> {
        /**
         * "full_name" is split into firstName and lastName at its first space, so both
         * come from the same source string. The contact type is read from "contact_type" and
         * throws if that key is missing or unknown.
         */
        override fun invoke(json: JSONObject): AssignmentContact {
            // lastName is everything after the first space of the trimmed full name, trimmed
            // again, or empty when there is no space: " Jane  Doe " gives "Doe", and "Jane" gives
            // "".
            return AssignmentContact(
                id = parseWithTypeKey(json, "contact_type", optString(json, "contact_guid")),
                firstName = firstWordOrSelf(optString(json, "full_name")),
                lastName = optString(json, "full_name").trim().substringAfter(' ', "").trim(),
                phone = optString(json, "phone"),
                email = optString(json, "email")
            )
        }
    }
}

/**
 * The header row the contacts cache writes before the contacts of one type.
 */
data class ContactDivider(val contactType: ContactType) : Contact() {
    /**
     * Built from the contact type alone; every name, email and phone of a divider is empty.
     */
    override val contactId: ContactId get() = ContactId(contactType)
    override val firstName: String get() = ""
    override val lastName: String get() = ""
    override val email: String get() = ""
    override val unformattedPhone: String get() = ""
    override val isDivider: Boolean get() = true
    /**
     * Splits the type's key on underscores and capitalises the first character of each part: a key
     * "app_user" gives "App User".
     */
    val label: String
        get() = contactType.key.split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercaseChar) }

    /**
     * Empty, so toJson writes only contact_type and is_divider for a divider.
     */
    override fun toRequestMap(): Map<String, Any?> = emptyMap()
}

/**
 * A contact from the phone's address book.
 */
data class PhoneContact(
    val phoneContactId: Long,
    val displayName: String,
    val thumbnailUrl: Uri,
    val emails: MutableList<String> = mutableListOf(),
    val phones: MutableList<String> = mutableListOf()
) : Contact() {
    /**
     * The numeric row id becomes the guid as text (42 gives "42"), and displayName is passed along
     * with it.
     */
    override val contactId: ContactId get() = ContactId(ContactType.PHONE_CONTACT, phoneContactId.toString(), displayName)
    /**
     * The whole display name serves as the first name and the last name is empty, so fullName
     * equals the trimmed displayName.
     */
    override val firstName: String get() = displayName
    override val lastName: String get() = ""
    /**
     * Takes the first entry of each list, or an empty string when the list is empty.
     */
    override val email: String get() = emails.firstOrNull().orEmpty()
    override val unformattedPhone: String get() = phones.firstOrNull().orEmpty()
    override val profileImgUrl: String get() = thumbnailUrl.toString()
    /**
     * Returns the phones list itself: unlike the base version it keeps blanks and duplicates and
     * reflects later changes to the list.
     */
    override val phoneNumbers: List<String> get() = phones

    /** Keys mirror ContactJsonMapper. */
    override fun toRequestMap(): Map<String, Any?> = mapOf(
        "phone_contact_id" to phoneContactId,
        "display_name" to displayName,
        "thumbnail_url" to thumbnailUrl.toString(),
        "emails" to emails,
        "phones" to phones
    )

    /**
     * parser returns ContactJsonMapper. The invoke below copies the given lists into new mutable
     * ones, so later changes to the caller's lists do not reach the contact.
     */
    companion object {
        val parser: ContactJsonParser<PhoneContact> get() = ContactJsonMapper

        /** A contact with the given emails and phones. */
        operator fun invoke(phoneContactId: Long, displayName: String, thumbnailUrl: Uri, emails: List<String>, phones: List<String>) =
            PhoneContact(phoneContactId, displayName, thumbnailUrl, emails.toMutableList(), phones.toMutableList())
    }
}

/**
 * A borrower of a loan, with the loan borrower record it was built from.
 */
data class BorrowerContact(
    override val contactId: ContactId,
    val isCoBorrower: Boolean,
    val borrower: LoanBorrower?
) : Contact() {
    /**
     * Names, email and phone all come from the borrower record, and are empty strings when it is
     * null.
     */
    override val firstName: String get() = borrower?.firstName.orEmpty()
    override val lastName: String get() = borrower?.lastName.orEmpty()
    override val email: String get() = borrower?.email.orEmpty()
    override val unformattedPhone: String get() = borrower?.unformattedPhone.orEmpty()

    /** Keys mirror BorrowerJsonMapper. */
    override fun toRequestMap(): Map<String, Any?> = mapOf(
        "contact_guid" to contactId.guid,
        "is_co_borrower" to isCoBorrower,
        "borrower" to borrower?.toMap()
    )

    /**
     * parser returns BorrowerJsonMapper. In toRequestMap a null borrower reaches toJsonValue and
     * is written as JSON null under borrower.
     */
    companion object {
        val parser: ContactJsonParser<BorrowerContact> get() = BorrowerJsonMapper
    }
}

/**
 * A loan officer (servicer profile). The parameters are named as ServicerJsonMapper and
 * ServicerDtoMapper fill them; each holds the value of the JSON key the mapper reads for it.
 */
class LoContact(
    override val contactId: ContactId,
    val imgUrl: String = "",
    val name: String = "",
    override val lastName: String = "",
    val companyName: String = "",
    val licenseNumber: String = "",
    email: String = "",
    address: String = "",
    val officePhone: String = "",
    val cellPhone: String = "",
    val website: String = "",
    val license: String = "",
    title: String = "",
    val privacyList: String = "",
    val displayShareButton: String = "",
    val shortCode: String = "",
    val isPrimaryContact: Boolean = false,
    val displayShareButtonFlag: Boolean = true,
    val effectiveCompanyName: String = ""
) : Contact(), ContactDetails, Parcelable {
    /*
     * The mappers fill the slots by position, so the names above are not what they hold: the
     * phone comes as companyName, the email as licenseNumber, the title as email, the office
     * phone as address, the website as officePhone, the license as cellPhone, the street address
     * as website, the header image as license and the bio as title (see toRequestMap's keys).
     */
    val titleText: String = email
    /**
     * email, address and title are plain constructor parameters, not properties; only these three
     * copies keep their values.
     */
    val officeUnformattedPhone: String = address
    val bio: String = title

    /**
     * Each override reads the slot that holds its value, not the parameter of the same name, so
     * email returns licenseNumber and unformattedPhone returns companyName.
     */
    override val email: String get() = licenseNumber
    override val title: String get() = titleText
    override val address: String get() = website
    override val firstName: String get() = name
    override val unformattedPhone: String get() = companyName
    override val unformattedPhone2: String get() = officeUnformattedPhone
    override val profileImgUrl: String get() = imgUrl
    /**
     * isStarred reads the Boolean flag, while department reads the displayShareButton string,
     * which toRequestMap writes under shortUrl.
     */
    override val isStarred: Boolean get() = displayShareButtonFlag
    override val isPrimary: Boolean get() = isPrimaryContact
    /**
     * postalCode and city are the phone and office phone run through formatPhoneNumber, so they
     * hold formatted numbers while unformattedPhone and unformattedPhone2 hold the raw ones.
     */
    override val postalCode: String get() = companyName.formatPhoneNumber
    override val city: String get() = officeUnformattedPhone.formatPhoneNumber
    override val company: String get() = cellPhone
    override val department: String get() = displayShareButton
    override val firstName2: String get() = website
    override val middleName: String get() = license
    override val formattedName: String get() = officePhone
    override val region: String get() = bio
    override val notes: String get() = officeUnformattedPhone
    /**
     * Joined with one space and trimmed; name and firstName hold the same value.
     */
    override val fullName: String get() = "$name $lastName".trim()
    /**
     * shortCode holds the value written under defaultCode.
     */
    val defaultCode: String get() = shortCode

    /**
     * Compares the whole request map, so two LoContacts are equal when every written value
     * matches, guid and sid included. The contact type in contactId is not in the map, so it does
     * not affect equality.
     */
    override fun equals(other: Any?): Boolean = other is LoContact && other.toRequestMap() == toRequestMap()
    /**
     * Hashes the same map that equals compares, so equal contacts get equal hashes; the map is
     * rebuilt on every call.
     */
    override fun hashCode(): Int = toRequestMap().hashCode()
    override fun toString(): String = "LoContact(${toRequestMap()})"

    /** Keys mirror ServicerJsonMapper. */
    override fun toRequestMap(): Map<String, Any?> = mapOf(
        "guid" to contactId.guid,
        "sid" to contactId.displayName,
        "imgUrl" to imgUrl,
        "servicerName" to name,
        "servicerLastName" to lastName,
        "servicerUnformattedPhone" to companyName,
        "servicerEmail" to licenseNumber,
        "servicerTitle" to titleText,
        "servicerOfficeUnformattedPhone" to officeUnformattedPhone,
        "servicerWebsite" to officePhone,
        "servicerLicense" to cellPhone,
        "servicerFormattedAddress" to website,
        "headerImgUrl" to license,
        "servicerMsg" to bio,
        "enrollmentStatus" to privacyList,
        "shortUrl" to displayShareButton,
        "defaultCode" to shortCode,
        "isPrimaryContact" to isPrimaryContact,
        "display_share_button" to displayShareButtonFlag,
        "effectiveCompanyName" to effectiveCompanyName
    )

    override fun describeContents() = 0

    /**
     * Parcels the toJson string; CREATOR parses it back with ServicerJsonMapper.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toJson())
    }

    /**
     * parser returns ServicerJsonMapper and mapper returns ServicerDtoMapper; responseConverter is
     * built once when the companion initializes.
     */
    companion object {
        val parser: ContactJsonParser<LoContact> get() = ServicerJsonMapper
        val mapper get() = ServicerDtoMapper
        val responseConverter = jsonObjectResponseConverter(ServicerJsonMapper)

        @JvmField
        val CREATOR = object : Parcelable.Creator<LoContact> {
            // Reads back the single JSON string writeToParcel wrote and parses it with
            // ServicerJsonMapper.
            override fun createFromParcel(parcel: Parcel) = ServicerJsonMapper(JSONObject(parcel.readString().orEmpty()))
            override fun newArray(size: Int) = arrayOfNulls<LoContact?>(size)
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
    /**
     * The first name is name and the phone is companyName; toRequestMap writes both under the
     * servicer-style keys.
     */
    override val firstName: String get() = name
    override val unformattedPhone: String get() = companyName

    /** Keys mirror ProspectJsonMapper. */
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

    /**
     * parser returns ProspectJsonMapper and mapper returns ProspectDtoMapper; fromRecentContact
     * passes a recent-contacts node to ProspectSummaryMapper, the prospect counterpart of
     * AppUserContact.fromRecentContact.
     */
    companion object {
        val parser: ContactJsonParser<ProspectContact> get() = ProspectJsonMapper
        val mapper get() = ProspectDtoMapper
        fun fromRecentContact(node: GetRecentContactsQuery.Node?) = ProspectSummaryMapper(node)
    }
}
}
