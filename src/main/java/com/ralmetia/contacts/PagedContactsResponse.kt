/*
 * Parses one page of contacts whose JSON names their contact_type. It picks a contact parser for
 * that type and then maps the contacts array with it. If the type is absent or unparsable,
 * parseOrDefault falls back to APP_USER. This parser leaves meta at its default GraphqlMeta.
 */
package com.ralmetia.contacts

import com.ralmetia.apiconfig.GraphqlMeta
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.parseOrDefault
import org.json.JSONObject

data class PagedContactsResponse(
    val meta: GraphqlMeta = GraphqlMeta(),
    val contactType: ContactType,
    val contacts: List<Contact>
) {

    object PagedContactsParser : Function1<JSONObject, PagedContactsResponse> {
        override fun invoke(json: JSONObject): PagedContactsResponse {
            // The type must be resolved first, because it decides which parser reads every entry
            // in the contacts array.
            val contactType = json.optString("contact_type").parseOrDefault(ContactType.APP_USER)
            val contactParser = Contact.parserFor(contactType)

            return PagedContactsResponse(
                contactType = contactType,
                contacts = json.optMappedList("contacts", contactParser)
            )
        }
    }

    companion object {
        val parser: Function1<JSONObject, PagedContactsResponse> = PagedContactsParser
        /**
         * Wraps the page parser with jsonObjectResponseConverter.
         */
        val converter = jsonObjectResponseConverter(parser)
    }
}
