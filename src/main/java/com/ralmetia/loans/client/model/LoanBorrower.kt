/*
 * Describes one loan borrower: names, four raw phone numbers, email, e-consent status, an optional
 * app user and a guid. fromJson builds it from a JSON object and fromResponse builds it from a
 * LoanBorrowerFragment. In both paths, missing string fields become "". Raw numbers are stored as
 * given and formatted only when read, while toMap writes the raw values back under snake_case
 * keys.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.LoanBorrowerFragment
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.Contact.AppUserContact
import com.ralmetia.ui.util.blankIfNull
import com.ralmetia.ui.util.formatPhoneNumber
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optString
import org.json.JSONObject

data class LoanBorrower(
    val firstName: String = "",
    val lastName: String = "",
    val unformattedPhone: String = "",
    val unformattedHomePhone: String = "",
    val unformattedCellPhone: String = "",
    val unformattedWorkPhone: String = "",
    val email: String = "",
    var econsentStatus: String = "",
    val appUser: AppUserContact? = null,
    val loanBorrowerGuid: String = ""
){
    /**
     * These getters format the number again on every read rather than storing the result, and
     * toMap sends the unformatted value instead.
     */
    val phone: String get() = formatPhoneNumber(unformattedPhone)
    val homePhone: String get() = formatPhoneNumber(unformattedHomePhone)
    val cellPhone: String get() = formatPhoneNumber(unformattedCellPhone)
    val workPhone: String get() = formatPhoneNumber(unformattedWorkPhone)
    val hasAppUser: Boolean get() = appUser != null
    /**
     * trim removes the joining space when one part is empty, so "Ana" and "" gives "Ana", and two
     * empty names give "".
     */
    val fullName: String get() = "$firstName $lastName".trim()
    /**
     * This is a body property, so it is computed once at construction from the formatted numbers.
     * It is not part of equals, hashCode or copy's parameters.
     */
    private val nonBlankContacts = listOf(phone, homePhone, cellPhone, workPhone).filter { blankIfNull(it).isNotBlank() }
    /**
     * The map is typed Any? because app_user is null when there is no app user.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "first_name" to firstName,
        "last_name" to lastName,
        "phone" to unformattedPhone,
        "home_phone" to unformattedHomePhone,
        "cell_phone" to unformattedCellPhone,
        "work_phone" to unformattedWorkPhone,
        "email" to email,
        "econsent_status" to econsentStatus,
        "app_user" to appUser?.toRequestMap(),
        "guid" to loanBorrowerGuid
    )

    companion object {
        // Only the two names go through blankIfNull; the other strings are taken directly from
        // optString. appUser is built by the AppUserContact factory when "app_user" is present.
        val fromJson = { json: JSONObject -> LoanBorrower(
            firstName = blankIfNull(optString(json, "first_name")),
            lastName = blankIfNull(optString(json, "last_name")),
            unformattedPhone = optString(json, "phone"),
            unformattedHomePhone = optString(json, "home_phone"),
            unformattedCellPhone = optString(json, "cell_phone"),
            unformattedWorkPhone = optString(json, "work_phone"),
            email =  optString(json, "email"),
            econsentStatus = optString(json, "econsent_status"),
            appUser = optObject(json, "app_user", Contact.AppUserContact.factory),
            loanBorrowerGuid = optString(json, "guid")
        ) }
        // Each nullable fragment string falls back to "", while guid is used as is. appUser is
        // built only when the whole fragments chain is present; otherwise it stays null and
        // hasAppUser is false.
        val fromResponse = { dto: LoanBorrowerFragment ->  LoanBorrower(
            firstName = dto.firstName  ?: "",
            lastName = dto.lastName ?: "",
            unformattedPhone = dto.mainPhone ?: "",
            unformattedHomePhone = dto.homePhone ?: "",
            unformattedCellPhone = dto.cellPhone ?: "",
            unformattedWorkPhone = dto.workPhone ?: "",
            email = dto.email ?: "",
            econsentStatus = dto.econsentStatus ?: "",
            appUser = dto.appUser?.fragments?.loanAppUserFragment?.let { AppUserContact.fromRemoteResponse(it) },
            loanBorrowerGuid = dto.guid
        ) }

        // Call form BorrowerJsonMapper uses.
        fun jsonParser(): (JSONObject) -> LoanBorrower = fromJson
    }

    // Names the adapters and view models read.
    val name: String get() = fullName
    val guid: String get() = loanBorrowerGuid

}

// The borrower fragment's fields under the names fromResponse reads them by.
private val LoanBorrowerFragment.firstName get() = first_name
private val LoanBorrowerFragment.lastName get() = last_name
private val LoanBorrowerFragment.mainPhone get() = main_phone
private val LoanBorrowerFragment.homePhone get() = home_phone
private val LoanBorrowerFragment.cellPhone get() = cell_phone
private val LoanBorrowerFragment.workPhone get() = work_phone
private val LoanBorrowerFragment.econsentStatus get() = econsent_status
private val LoanBorrowerFragment.appUser get() = app_user
