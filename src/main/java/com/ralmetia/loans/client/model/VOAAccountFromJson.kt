/*
 * Builds a VOAAccount from a JSON object keyed in snake_case like VOAAccount.toMap, with numeric
 * fields given zero as their default.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.optDoubleValue
import com.ralmetia.ui.util.optIntValue
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optStringValue
import org.json.JSONObject

object VOAAccountFromJson : (JSONObject) -> VOAAccount {
    override fun invoke(json: JSONObject): VOAAccount {
        // account_error is read with optStringValue like the text fields and fills the nullable
        // accountError slot; transactions go through VoaAccountTransaction.fromJson per element.
        return VOAAccount(
            json.optStringValue("id"),
            json.optStringValue("institution"),
            json.optStringValue("name"),
            json.optStringValue("type"),
            json.optStringValue("number"),
            json.optDoubleValue("balance", 0.0),
            json.optStringValue("account_error"),
            json.optDoubleValue("sixty_day_average_balance", 0.0),
            json.optDoubleValue("available_balance", 0.0),
            json.optIntValue("nsf_count", 0),
            json.optStringValue("owner"),
            json.optMappedList("transactions", VoaAccountTransaction.fromJson)
        )
    }
}
