/*
 * Holds one custom form request read from a JSON object, with derived acceptance state and
 * resource keys for display. The companion's fromJson maps snake_case keys to fields, and
 * converter plugs that same parser into Retrofit so a response body becomes a request. toMap
 * writes every field back under the keys fromJson reads, with the form serialized under form_def,
 * so a map built here can be read again by the same parser.
 */
package com.ralmetia.customform

import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optStringValue
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class CustomFormRequest(
    val guid: String,
    val loanGuid: String?,
    val ownerGuid: String?,
    val formType: String,
    val name: String,
    val status: String,
    val ownerName: String,
    val ownerEmail: String,
    val completed: Boolean,
    val allowChanges: Boolean,
    val allowCompleted: Boolean,
    val createdAt: String,
    val completedAt: String,
    val hasCoborrower: Boolean,
    val borrowerAccepted: Boolean,
    val coborrowerAccepted: Boolean,
    val completedLoanDoc: LoanDoc?,
    val form: Form,
    val twoFactorAuthNeed: Boolean,
) {
    /**
     * True only when the request is completed and the borrower accepted; the coborrower's answer
     * counts only if there is one, e.g. completed, borrower accepted and no coborrower gives true
     * even when coborrowerAccepted is false.
     */
    val isFullyAccepted: Boolean
        get() = completed && borrowerAccepted && (!hasCoborrower || coborrowerAccepted)

    /**
     * Always produced whatever the other flags are, e.g. borrowerAccepted false gives
     * res:borrower_rejected.
     */
    val borrowerResKey: String
        get() = "res:borrower_${borrowerAccepted.describeAcceptance()}"

    /**
     * Empty when there is no coborrower, otherwise built like borrowerResKey, e.g.
     * res:co_borrower_accepted.
     */
    val coBorrowerResKey: String
        get() = if (hasCoborrower) "res:co_borrower_${coborrowerAccepted.describeAcceptance()}" else ""

    /** The names the request screens read these under. */
    val isCompleted: Boolean get() = completed
    val isHasCoborrower: Boolean get() = hasCoborrower
    val isAllowChanges: Boolean get() = allowChanges


    fun form(): Form = form

    private fun Boolean.describeAcceptance() = if (this) "accepted" else "rejected"

    companion object {
        /**
         * Each missing boolean key reads as false, the two nullable guids go through
         * optNonBlankString, and a form that optObject cannot supply falls back to an empty Form()
         * so form is never null.
         */
        val fromJson: (JSONObject) -> CustomFormRequest = { json ->
            CustomFormRequest(
                guid = json.optStringValue("guid"),
                loanGuid = json.optNonBlankString("loan_guid"),
                ownerGuid = json.optNonBlankString("owner_guid"),
                formType = json.optStringValue("form_type"),
                name = json.optStringValue("name"),
                status = json.optStringValue("status"),
                ownerName = json.optStringValue("owner_name"),
                ownerEmail = json.optStringValue("owner_email"),
                completed = json.optBooleanValue("completed", false),
                allowChanges = json.optBooleanValue("allow_changes", false),
                allowCompleted = json.optBooleanValue("allow_completed", false),
                createdAt = json.optStringValue("created_at"),
                completedAt = json.optStringValue("completed_at"),
                hasCoborrower = json.optBooleanValue("has_coborrower", false),
                borrowerAccepted = json.optBooleanValue("borrower_accepted", false),
                coborrowerAccepted = json.optBooleanValue("coborrower_accepted", false),
                completedLoanDoc = json.optObject("completed_loan_doc", LoanDoc.CREATOR.fromJsonParser),
                form = json.optObject("form_def", Form.formParser) ?: Form(),
                twoFactorAuthNeed = json.optBooleanValue("needs_two_factor_authentication", false),
            )
        }

        /**
         * Built on fromJson, so response bodies are parsed by exactly the same key and default
         * rules.
         */
        val converter: Converter<ResponseBody, CustomFormRequest> = jsonObjectResponseConverter(fromJson)
    }

    /**
     * Keys match those fromJson reads; a null loanGuid, ownerGuid or completedLoanDoc stays in the
     * map as a null value rather than being left out.
     */
    fun toMap() = mapOf(
        "guid" to guid,
        "loan_guid" to loanGuid,
        "owner_guid" to ownerGuid,
        "form_type" to formType,
        "name" to name,
        "status" to status,
        "owner_name" to ownerName,
        "owner_email" to ownerEmail,
        "completed" to completed,
        "allow_changes" to allowChanges,
        "allow_completed" to allowCompleted,
        "created_at" to createdAt,
        "completed_at" to completedAt,
        "has_coborrower" to hasCoborrower,
        "borrower_accepted" to borrowerAccepted,
        "coborrower_accepted" to coborrowerAccepted,
        "completed_loan_doc" to completedLoanDoc?.toMap(),
        "form_def" to form.toFormJson(),
        "needs_two_factor_authentication" to twoFactorAuthNeed,
    )
}
