/*
 * Builds a Contact.BorrowerContact from one JSON object. The id goes through parseOrDefault tagged
 * BORROWER, the co-borrower flag is read with false as its fallback, and the nested borrower is
 * read with LoanBorrower's own parser.
 */
package com.ralmetia.contacts

import com.ralmetia.loans.client.model.LoanBorrower
import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optObject

import org.json.JSONObject

/** JSONObject → Contact.BorrowerContact */
object BorrowerJsonMapper : (JSONObject) -> Contact.BorrowerContact {
    override fun invoke(it: JSONObject): Contact.BorrowerContact {
        return Contact.BorrowerContact(
            contactId = it.parseOrDefault(ContactType.BORROWER, "contact_guid"),
            isCoBorrower = optBoolean(it, "is_co_borrower", false),
            borrower = optObject(it, "borrower", LoanBorrower.jsonParser())
        )
    }
}
