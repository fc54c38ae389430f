/*
 * Models a loan partner's company and contact details and converts them between three forms. It
 * can be read from a JSON object by parser, copied from a LoanPartnerFragment by agentMapper, or
 * written by toMap as a snake_case map, which bodyMapper turns into a request body. The keys that
 * parser reads and the keys that toMap writes are the same thirteen, so a parsed agent is written
 * back under the names it came from. Every property is a non-null string, and agentMapper replaces
 * each null fragment field with an empty string.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.LoanPartnerFragment
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
// aliased so the extension is called rather than JSONObject's own member of the same name
import com.ralmetia.ui.util.optString as optJsonString
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class Agent (
    public val companyName: String = "",
    public val street: String = "",
    public val city: String = "",
    public val state: String = "",
    public val zip: String = "",
    public val companyLicense: String = "",
    public val name: String = "",
    public val partnerType: String = "",
    public val phone: String = "",
    public val email: String = "",
    public val fax: String = "",
    public val cellPhone: String = "",
    public val agentLicense: String = ""
) {
    companion object COMPANION {
        public val parser: (JSONObject) -> Agent = {
            Agent(
                companyName = it.optJsonString("company_name"),
                street = it.optJsonString("street"),
                city = it.optJsonString("city"),
                state = it.optJsonString("state"),
                zip = it.optJsonString("zip"),
                companyLicense = it.optJsonString("company_license"),
                name = it.optJsonString("name"),
                partnerType = (it.optJsonString("partner_type")),
                phone = it.optJsonString("phone"),
                email = it.optJsonString("email"),
                fax = it.optJsonString("fax"),
                cellPhone = it.optJsonString("cell_phone"),
                agentLicense = it.optJsonString("agent_license")
            )
        }
        private val responseParser: Converter<ResponseBody, Agent> = jsonObjectResponseConverter(parser)
        /**
         * The body comes from toMap, so its keys are the snake_case names, such as company_name,
         * rather than the Kotlin property names.
         */
        public val bodyMapper: Converter<*, RequestBody> =
            mapRequestConverter { agent: Agent -> agent.toMap() }

        /**
         * Copies a partner fragment into an Agent. Five of these reads (companyName,
         * companyLicense, partnerType, cellPhone, agentLicense) go through the private extension
         * properties at the end of this file, which map them onto the fragment's snake_case
         * members.
         */
        val agentMapper: (LoanPartnerFragment) -> Agent = {
            Agent(
                companyName = it.companyName ?: "",
                street = it.street ?: "",
                city = it.city ?: "",
                state = it.state ?: "",
                zip = it.zip ?: "",
                companyLicense = it.companyLicense ?: "",
                name = it.name ?: "",
                partnerType = it.partnerType ?: "",
                phone = it.phone ?: "",
                email = it.email ?: "",
                fax = it.fax ?: "",
                cellPhone = it.cellPhone ?: "",
                agentLicense = it.agentLicense ?: ""
            )
        }
    }

    /**
     * These keys must stay in step with the ones parser reads. Renaming a key in only one of the
     * two places means a map written here no longer parses back into the same Agent.
     */
    public fun toMap(): Map<String, Any> = mapOf(
        "company_name" to companyName,
        "street" to street,
        "city" to city,
        "state" to state,
        "zip" to zip,
        "company_license" to companyLicense,
        "name" to name,
        "partner_type" to partnerType,
        "phone" to phone,
        "email" to email,
        "fax" to fax,
        "cell_phone" to cellPhone,
        "agent_license" to agentLicense
    )

}

// The partner fragment's fields under the names agentMapper reads them by.
private val LoanPartnerFragment.companyName get() = company_name
private val LoanPartnerFragment.companyLicense get() = company_license
private val LoanPartnerFragment.partnerType get() = partner_type
private val LoanPartnerFragment.cellPhone get() = cell_phone
private val LoanPartnerFragment.agentLicense get() = agent_license
