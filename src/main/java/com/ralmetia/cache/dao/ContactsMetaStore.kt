/*
 * Keeps one paging metadata entry per contact type, stored as a JSON string in preferences under
 * the contacts-meta namespace; reads parse it back, saves serialise it and clear removes it for
 * one type or for all of them.
 */
package com.ralmetia.cache.dao

import com.ralmetia.apiconfig.GraphqlMeta
import com.ralmetia.contacts.ContactType
import com.ralmetia.converters.mapToJsonString
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.CacheNamespace
import javax.inject.Inject
import org.json.JSONObject

class ContactsMetaStore @Inject constructor(private val prefs: AppPreferences) {

    /**
     * Gets the stored contacts meta entry for the contact-type.
     * @return the stored meta, or null if none is stored or it can't be parsed
     */
    fun getContactsMeta(contactType: ContactType): GraphqlMeta? {
        return prefs.getPrefixedString(CacheNamespace.CONTACTS_META, contactType.key)?.let {
            try {
                GraphqlMeta.factory.invoke(JSONObject(it))
            } catch (e: Exception) {
                null
            }
        }
    }

    fun saveContactsMeta(contactType: ContactType, meta: GraphqlMeta?) {
        // A null meta stores null, which removes the entry just as clear does.
        prefs.setPrefixedString(CacheNamespace.CONTACTS_META, contactType.key, meta?.toMap()?.mapToJsonString())
    }

    /**
     * A null type clears the entry of every ContactType value.
     */
    fun clear(contactType: ContactType?) {
        contactType?.let {
            prefs.setPrefixedString(CacheNamespace.CONTACTS_META, contactType.key, null)
        } ?: run {
            for (contactType in ContactType.values()) {
                prefs.setPrefixedString(CacheNamespace.CONTACTS_META, contactType.key, null)
            }
        }
    }

}
