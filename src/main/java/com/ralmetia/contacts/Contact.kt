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

/**
 * Parsers are plain functions, so they can be passed wherever a JSONObject mapper is expected, for
 * example to optMappedList.
 */
typealias ContactJsonParser<T> = (JSONObject) -> T
typealias ContactToMapConverter<T> = (T) -> Map<String, Any>

/**
 * Base type for contact objects.
 */
sealed class Contact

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
    val type = ContactType[json.optString(typeKey, "")]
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
 * The kinds of contacts associated with loans.
 */
enum class ContactType(val value: String) {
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
     * Returns the wire value, so string templates and request maps emit "partners" rather than
     * "PARTNER".
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Matches the wire strings, not the enum names, so "partners" maps to PARTNER while
         * "partner" fails. Null, empty and unknown input throw IllegalStateException; no fallback
         * type is returned.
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

/**
 * Common data about a contact.
 *
 * @property cellPhone A cell/mobile phone number.
 */
sealed class ContactData : Contact() {
    /**
     * This is a plain join with a single space, so it gives " Smith" when the first name is empty
     * and "Jane " when the last name is empty.
     */
    fun getFullName(): String = "$firstName $lastName"
    abstract val id: ContactId
    abstract val profileImageUrl: String?
    abstract val firstName: String
    abstract val lastName: String
    abstract val phone: String
    abstract val email: String
    abstract val title: String
    abstract val lastActivityDate: String
    abstract val phoneNumber: String
    abstract val workPhone: String
    abstract val homePhone: String
    abstract val cellPhone: String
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

    /**
     * Not stored. It resolves through cellPhone to phoneNumber, so all three always hold the same
     * value, the JSON "phone" field.
     */
    override val homePhone: String
        get() = cellPhone

    override val cellPhone: String
        get() = this.phoneNumber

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
     * Delegates straight to toRequestMap; the output keys are whatever that function emits for the
     * contact.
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

    object BorrowerJsonParser : ContactJsonParser<AppUserContact> {
        /**
         * Optional links come back null when their key is absent. allowLoanAppBorrowerAccess
         * defaults to false, and the lists come from optMappedList.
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
                loanDocs = json.optMappedList("loan_docs", LoanDoc.CREATOR.parser),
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
         * lists. Partner, servicer and defaultLoan are non-null IDs with empty values here, while
         * the JSON parser leaves them null when absent.
         */
        override fun invoke(node: AppUsersQuery.Node?): AppUserContact {
            return AppUserContact(
                id = ContactId(ContactType.APP_USER, node?.guid ?: "", node?.id),
                profileImageUrl = "",
                firstName = (node?.firstName ?: "") + " " + (node?.lastName ?: ""),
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
        override fun invoke(node: LoanAppUserFragment?): AppUserContact {
            // Inside this block, this is the possibly null fragment, so every read is null-safe
            // and a null fragment produces the same empty contact as the other mappers.
            return with (node) {
                AppUserContact(
                    id = ContactId(ContactType.APP_USER, this?.guid ?: "", this?.id),
                    profileImageUrl = "",
                    firstName = "${this?.firstName ?: ""} ${this?.lastName ?: ""}",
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
        override fun invoke(node: GetRecentContactsQuery.Node?): AppUserContact {
            // Every field below comes from the nested appUser; a null node or a null appUser both
            // give an all-empty contact.
            val appUser = node?.appUser

            // This query carries no loan data, so loans and loanApps stay null here, unlike the
            // other GraphQL mappers, which return empty lists.
            return AppUserContact(
                id = ContactId(ContactType.APP_USER, appUser?.guid ?: "", appUser?.id),
                profileImageUrl = "",
                firstName = (appUser?.firstName ?: "") + " " + (appUser?.lastName ?: ""),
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
     * Delegates straight to toRequestMap, the same as the external converter.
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
) : ContactData()

/**
 * The basic info for a partner branch representative.
 */
data class PartnerContact(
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

    /**
     * Same chain as ExternalContact: homePhone and cellPhone both read back phoneNumber and cannot
     * be set on their own.
     */
    override val homePhone: String
        get() = cellPhone

    override val cellPhone: String
        get() = this.phoneNumber

    /**
     * Parses a Hermes contact from JSON.
     */
    object HermesJsonParser : ContactJsonParser<HermesContact> {
        /**
         * The ID always has the HERMES type, and an absent "guid" gives an empty value rather than
         * null.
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

data class AssignmentContact(
    val id: ContactId,
    val firstName: String,
    val lastName: String,
    val phone: String,
    val email: String
) {

    /**
     * Parses an assignment contact from JSON.
     */
    object AssignmentJsonParser : ContactJsonParser<AssignmentContact> {
        /**
         * "full_name" is split into firstName and lastName by the shared word helpers, so both
         * come from the same source string. The contact type is read from "contact_type" and
         * throws if that key is missing or unknown.
         */
        override fun invoke(json: JSONObject): AssignmentContact {
            return AssignmentContact(
                id = parseWithTypeKey(json, "contact_type", optString(json, "contact_guid")),
                firstName = firstWordOrSelf(optString(json, "full_name")),
                lastName = firstWordOrEmpty(optString(json, "full_name")),
                phone = optString(json, "phone"),
                email = optString(json, "email")
            )
        }
    }
}
