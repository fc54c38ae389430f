/*
 * Holds one VOA account's identity, balances, error status and transactions; it can be built from
 * stored JSON or a report fragment and flattened back to a snake_case map.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.VoaFields
import com.ralmetia.converters.jsonObjectResponseConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import java.io.Serializable

data class VOAAccount(
    val id: String,
    val institution: String,
    val name: String,
    val type: String,
    val number: String,
    val balance: Double,
    val accountError: String?,
    val sixtyDayAverageBalance: Double,
    val availableBalance: Double,
    val nsfCount: Int,
    val owner: String,
    var transactions: List<VoaAccountTransaction>,
) : Serializable {
    companion object {
        val jsonParser: (JSONObject) -> VOAAccount = VOAAccountFromJson
        val reportParser: (VoaFields.Account) -> VOAAccount = VOAAccountFromReport

        /**
         * Retrofit converter that parses a JSON response body through jsonParser; it is private to
         * the companion.
         */
        private val converter: Converter<ResponseBody, VOAAccount> = jsonObjectResponseConverter(jsonParser)
    }

    /**
     * Values may be null because accountError is nullable; transactions go into the map as the
     * list of objects, not converted per item as Appraisal.toMap does.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "id" to id,
            "institution" to institution,
            "name" to name,
            "type" to type,
            "number" to number,
            "balance" to balance,
            "sixty_day_average_balance" to sixtyDayAverageBalance,
            "available_balance" to availableBalance,
            "account_error" to accountError,
            "nsf_count" to nsfCount,
            "owner" to owner,
            "transactions" to transactions
        )
    }
}
