package com.ralmetia.contacts

import com.ralmetia.loans.client.model.LoanBorrower
import com.ralmetia.ui.util.optObject

import org.json.JSONObject

/** JSONObject → Contact.BorrowerContact */
object BorrowerJsonMapper : (JSONObject) -> Contact.BorrowerContact {
    /**
     * The id comes from parseOrEmpty on "contact_guid". A missing is_co_borrower key reads as
     * false.
     */
    override fun invoke(it: JSONObject): Contact.BorrowerContact {
        return Contact.BorrowerContact(
            contactId = it.parseOrEmpty(ContactType.BORROWER, "contact_guid"),
            isCoBorrower = it.optBoolean("is_co_borrower", false),
            borrower = it.optObject("borrower", LoanBorrower.fromJson)
        )
    }
}
