/*
 * Models one transaction of a VOA account, which is Serializable so it can be passed inside a
 * Serializable container. It is built either from a JSON object, which converter uses for
 * responses, or from a report's transaction fragment by fromDetail. Both builders produce the same
 * three fields.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.CurrencyFormatter
import com.ralmetia.ui.util.formatDate
import com.ralmetia.ui.util.optDoubleValue
import com.ralmetia.ui.util.optStringValue
import app.loan.fragment.VoaFields
import java.io.Serializable
import org.json.JSONObject

data class VoaAccountTransaction
(
    val date: String = "",
    val amount: Double = 0.0,
    val description: String = ""
)
    : Serializable
{
    companion object
    {
        // A missing amount gives 0.0, through the default passed here.
        val fromJson: (JSONObject) -> VoaAccountTransaction =
            {
                VoaAccountTransaction(
                    date = it.optStringValue("date"),
                    amount = it.optDoubleValue("amount", 0.0),
                    description = it.optStringValue("description")
                )
            }

        // A null date or description becomes an empty string; the amount text is turned into a
        // number by CurrencyFormatter.parseAmount.
        val fromDetail: (VoaFields.Transaction) -> VoaAccountTransaction =
            {
                VoaAccountTransaction(
                    date = it.date?.formatDate().orEmpty(),
                    amount = CurrencyFormatter.parseAmount(it.amount),
                    description = it.description.orEmpty()
                )
            }

        val converter =
            jsonObjectResponseConverter(fromJson)
    }

    override fun toString() = "VOAAccountTransaction(date=$date, amount=$amount, description=$description)"
}

// A transaction date from the report, in the display format.
private fun java.util.Date.formatDate(): String = com.ralmetia.ui.util.formatDate(this)
