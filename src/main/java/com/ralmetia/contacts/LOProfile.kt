/*
 * Models a loan officer's profile read from a JSON response and presents it through the
 * ContactDetails interface. The companion parser reads the object found at "data.info" into the
 * constructor fields. toInfoMap writes those same fields back under matching keys, nested as data
 * → info. Whether the profile itself or its attached partner is the one shown depends on the
 * partner's isPrimary flag, which passes through hasPartnerOverride, usesOwnProfile and isPrimary.
 * The Retrofit converter wraps the parser so that network response bodies become LOProfile
 * instances.
 */
package com.ralmetia.contacts

import com.ralmetia.contacts.PartnerContact
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.blankIfNull
import com.ralmetia.ui.util.formatPhoneNumber
import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optJsonObject
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.stripHtml
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Every field except contactID has a default, so a profile can be built from an id alone. The
 * defaults for hasEducation and displayShareButton are true, matching the fallbacks the parser
 * passes for those two keys. termsOfUseLink is the only mutable field and the only nullable
 * string.
 */
data class LOProfile constructor(
    override val contactID: ContactId,
    override val profileImgUrl: String = "",
    private val unformattedServicerName: String = "",
    private val unformattedServicerLastName: String = "",
    override val unformattedPhone: String = "",
    private val unformattedOfficePhone: String = "",
    override val title: String = "",
    override val email: String = "",
    private val website: String = "",
    private val license: String = "",
    private val fullAddress: String = "",
    override val street1: String = "",
    private val street2: String = "",
    private val servicerCity: String = "",
    val state: String = "",
    private val zip: String = "",
    private val bio: String = "",
    private val headerImgUrl: String = "",
    private val hasCalculator: Boolean = false,
    private val hasEducation: Boolean = true,
    private val hasScanner: Boolean = false,
    private val hasMyLoan: Boolean = false,
    private val hasMultiLoanAndMultiDoc: Boolean = false,
    private val displayShareButton: Boolean = true,
    val loanAppStartLabel: String = "",
    val loanAppContinueLabel: String = "",
    private val hasCobrandPermission: Boolean = false,
    override val shortUrl: String = "",
    private val unformattedLegalDisclaimer: String = "",
    private val unformattedTridDisclaimer: String = "",
    private val affordabilityDisclaimer: String = "",
    private val unformattedEducationDisclaimer: String = "",
    val privacyPolicyLink: String = "",
    var termsOfUseLink: String? = null,
    val consumerAccessLink: String = "",
    val copyright: String = "",
    private val groupUrl: String = "",
    val ehLogos: List<EhLogo> = emptyList(),
    val loLicenses: List<LicenseInfo> = emptyList(),
    val companyLicenses: List<LicenseInfo> = emptyList(),
    val partner: PartnerContact? = null,
    val shouldCreateShortcut: Boolean = false
) : ContactDetails {

    // contactId, user and servicerProfile all return contactID, so the four always agree.
    override val contactId: ContactId get() = contactID

    /** The profile's user; its guid is the profile's. */
    val user: ContactId get() = contactID

    /** The loan officer's (servicer's) profile id. */
    val servicerProfile: ContactId get() = contactID

    /** Whether the profile shows as itself, not its partner (the function form of isPrimary). */
    @JvmName("primary")
    fun isPrimary(): Boolean = isPrimary

    // isStarred returns displayShareButton, and toInfoMap writes it back under
    // "display_share_button", so the flag survives a round trip through the map.
    override val isStarred: Boolean
        get() = displayShareButton

    override val company: String get() = license
    override val department: String get() = shortUrl
    override val firstName2: String get() = fullAddress
    override val postalCode: String get() = unformattedPhone.formatPhoneNumber
    override val city: String get() = unformattedOfficePhone.formatPhoneNumber
    override val address: String get() = fullAddress
    override val notes: String get() = unformattedOfficePhone


    val cobrandPermitted: Boolean
        get() = hasCobrandPermission

    // A new map is built on every read. Its "profile_has_*" keys differ from the keys toInfoMap
    // uses, and it leaves out displayShareButton.
    val profileFeatureFlags: Map<String, Any>
        get() = mapOf(
            "profile_has_cobrand" to hasCobrandPermission,
            "profile_has_calculator" to hasCalculator,
            "profile_has_education" to hasEducation,
            "profile_has_myloan" to hasMyLoan,
            "profile_has_scanner" to hasScanner,
            "profile_has_multi_loan_and_multi_doc" to hasMultiLoanAndMultiDoc
        )

    // True when either license list has at least one entry. Both lists default to empty and are
    // filled by optMappedList in the parser.
    fun hasLicenses(): Boolean {
        return companyLicenses.isNotEmpty() || loLicenses.isNotEmpty()
    }

    fun hasPartner(): Boolean {
        return partner != null
    }

    // The partner's profile takes over when the partner is marked primary.
    private val hasPartnerOverride: Boolean
        get() = hasPartner() && partner!!.isPrimary

    // The profile uses its own data when there is no partner, or when the partner's isPrimary is
    // false.
    private val usesOwnProfile: Boolean
        get() = !hasPartnerOverride

    fun usesPartnerProfile(): Boolean {
        return hasPartnerOverride
    }

    // The elvis fallback to this only runs when partner is null, and hasPartnerOverride already
    // excludes that case. In effect this returns the partner when it overrides and this profile
    // otherwise.
    val displayProfile: ContactDetails
        get() {
            return if (hasPartnerOverride)
                partner ?: this
            else
                this
        }
    // isPrimary() is false only when a primary partner exists, so this picks the same profile as
    // displayProfile. The partner == null check is what lets the compiler treat the else branch as
    // non-null. Example: a partner with isPrimary true makes isPrimary() false and partner
    // non-null, so the partner is returned.
    val primaryProfile: ContactDetails
        get() {
            return if (isPrimary() || partner == null) this
            else partner
        }

    // The map holds the raw stored values, not the HTML-stripped names or the formatted phone
    // numbers, under the same keys the parser reads. contactID is split into "sid" (displayName)
    // and "guid", the two keys the parser passes to parse. Nested lists are converted through each
    // item's toMap. "partner" is null when there is no partner, and "termsOfUseLink" may be null.
    fun toInfoMap(): Map<String, Any?> {
        return mapOf(
            "data" to mapOf("info" to mapOf(
                "sid" to contactID.displayName,
                "guid" to contactID.guid,
                "imgUrl" to profileImgUrl,
                "servicerName" to unformattedServicerName,
                "servicerLastName" to unformattedServicerLastName,
                "servicerUnformattedPhone" to unformattedPhone,
                "servicerOfficeUnformattedPhone" to unformattedOfficePhone,
                "servicerTitle" to title,
                "servicerEmail" to email,
                "servicerWebsite" to website,
                "servicerLicense" to license,
                "servicerFormattedAddress" to fullAddress,
                "servicerStreet1" to street1,
                "servicerStreet2" to street2,
                "servicerCity" to servicerCity,
                "servicerState" to state,
                "servicerZip" to zip,
                "servicerMsg" to bio,
                "headerImgUrl" to headerImgUrl,
                "hasCalculator" to hasCalculator,
                "hasEducation" to hasEducation,
                "hasScanner" to hasScanner,
                "hasMyLoan" to hasMyLoan,
                "hasMultiLoanAndMultiDoc" to hasMultiLoanAndMultiDoc,
                "display_share_button" to isStarred,
                "loan_app_start_label" to loanAppStartLabel,
                "loan_app_continue_label" to loanAppContinueLabel,
                "cobrandPermission" to hasCobrandPermission,
                "shortUrl" to shortUrl,
                "legalDisclaimer" to unformattedLegalDisclaimer,
                "affordabilityDisclaimer" to affordabilityDisclaimer,
                "tridDisclaimer" to unformattedTridDisclaimer,
                "educationDisclaimer" to unformattedEducationDisclaimer,
                "privacyPolicyLink" to privacyPolicyLink,
                "termsOfUseLink" to termsOfUseLink,
                "consumerAccessLink" to consumerAccessLink,
                "copyright" to copyright,
                "groupUrl" to groupUrl,
                "ehLogos" to ehLogos.map { it.toMap() },
                "lo_licenses" to loLicenses.map { it.toMap() },
                "company_licenses" to companyLicenses.map { it.toMap() },
                "partner" to partner?.toRequestMap(),
                "createShortcut" to shouldCreateShortcut
            )
            ))
    }

    // isPrimary is true unless a partner marked primary is present. isPrimary() and primaryProfile
    // both read this value.
    override val isPrimary: Boolean get() = usesOwnProfile
    override val middleName: String get() = headerImgUrl
    override val unformattedPhone2: String get() = unformattedOfficePhone

    // firstName and lastName strip HTML from the stored raw names. fullName joins them with a
    // space and trims the result, so a blank last name gives "Ann" rather than "Ann ".
    override val firstName: String get() = unformattedServicerName.stripHtml()
    override val formattedName: String get() = website
    override val region: String get() = bio
    override val lastName: String get() = unformattedServicerLastName.stripHtml()
    override val fullName: String get() = ("$firstName $lastName").trim()
    val educationDisclaimerFormatted: String get() = unformattedEducationDisclaimer.blankIfNull()

    companion object {
        // The parser builds an LOProfile from the object at "data.info". String keys go through
        // optString, except termsOfUseLink, which uses optNonBlankString and so may be null.
        // Boolean keys fall back to false, except hasEducation and display_share_button, which
        // fall back to true to mirror the constructor defaults. Lists and the partner are built by
        // their own parsers and factory. contactID is built from the "guid" and "sid" keys with
        // ContactType.SERVICER.
        val parser = { data: JSONObject ->
            with(data.optJsonObject("data.info")) {
                LOProfile(
                    contactID = parse(ContactType.SERVICER, "guid", "sid"),
                    profileImgUrl = optString("imgUrl"),
                    unformattedServicerName = optString("servicerName"),
                    unformattedServicerLastName = optString("servicerLastName"),
                    unformattedPhone = optString("servicerUnformattedPhone"),
                    unformattedOfficePhone = optString("servicerOfficeUnformattedPhone"),
                    title = optString("servicerTitle"),
                    email = optString("servicerEmail"),
                    website = optString("servicerWebsite"),
                    license = optString("servicerLicense"),
                    fullAddress = optString("servicerFormattedAddress"),
                    street1 = optString("servicerStreet1"),
                    street2 = optString("servicerStreet2"),
                    servicerCity = optString("servicerCity"),
                    state = optString("servicerState"),
                    zip = optString("servicerZip"),
                    bio = optString("servicerMsg"),
                    headerImgUrl = optString("headerImgUrl"),
                    hasCalculator = optBoolean("hasCalculator"),
                    hasEducation = optBoolean("hasEducation", true),
                    hasScanner = optBoolean("hasScanner"),
                    hasMyLoan = optBoolean("hasMyLoan"),
                    hasMultiLoanAndMultiDoc = optBoolean("hasMultiLoanAndMultiDoc"),
                    displayShareButton = optBoolean("display_share_button", true),
                    loanAppStartLabel = optString("loan_app_start_label"),
                    loanAppContinueLabel = optString("loan_app_continue_label"),
                    hasCobrandPermission = optBoolean("cobrandPermission"),
                    shortUrl = optString("shortUrl"),
                    unformattedLegalDisclaimer = optString("legalDisclaimer"),
                    unformattedTridDisclaimer = optString("tridDisclaimer"),
                    affordabilityDisclaimer = optString("affordabilityDisclaimer"),
                    unformattedEducationDisclaimer = optString("educationDisclaimer"),
                    privacyPolicyLink = optString("privacyPolicyLink"),
                    termsOfUseLink = optNonBlankString("termsOfUseLink"),
                    consumerAccessLink = optString("consumerAccessLink"),
                    copyright = optString("copyright"),
                    groupUrl = optString("groupUrl"),
                    ehLogos = optMappedList("ehLogos", EhLogo.parser),
                    loLicenses = optMappedList("lo_licenses", LicenseInfo.parser),
                    companyLicenses = optMappedList("company_licenses", LicenseInfo.parser),
                    partner = optObject("partner", PartnerContact.FACTORY),
                    shouldCreateShortcut = optBoolean("createShortcut")
                )
            }
        }

        // The converter wraps the parser for Retrofit so that response bodies decode straight into
        // an LOProfile. factory() hands out that same parser function.
        val converter: Converter<ResponseBody, LOProfile> = jsonObjectResponseConverter(parser)

        fun factory() = parser
    }
}
