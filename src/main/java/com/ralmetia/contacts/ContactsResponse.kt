/*
 * Builds a contacts response from a JSON object by reading the app users, partners and servicers
 * lists, each with its own contact parser. That parser is then wrapped in a JSON object response
 * converter and exposed as converter.
 */
package com.ralmetia.contacts

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import org.json.JSONObject

/**
 * Each list defaults to empty when the response is built directly, and servicers are held as
 * LoContact entries.
 */
data class ContactsResponse(
        val appUsers: List<Contact.AppUserContact> = emptyList(),
        val partners: List<Contact.PartnerContact> = emptyList(),
        val servicers: List<Contact.LoContact> = emptyList()
) {
    companion object {
        private val PARSER: (JSONObject) -> ContactsResponse = {
            ContactsResponse(it.optMappedList("app_users", Contact.AppUserContact.parser),
                    it.optMappedList("partners", Contact.PartnerContact.parser),
                    it.optMappedList("servicers", Contact.LoContact.parser)
            )
        }
        private val CONVERTER = jsonObjectResponseConverter(PARSER)

        val converter get() = CONVERTER
    }
}
