/*
 * Keeps paging metadata per loan list section as JSON strings in preferences under the LOANS_META
 * namespace, with clearing done by writing null.
 */
package com.ralmetia.loans.client.repository

import com.ralmetia.converters.mapToJsonString
import com.ralmetia.apiconfig.Meta
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.CacheNamespace
import com.ralmetia.contacts.ContactType
import com.ralmetia.loans.client.model.LoanListSection

class LoansMetaStore(private val prefs: AppPreferences) {

    /**
     * A null source clears the keys of every LoanListSection in the same namespace.
     */
    fun clearMeta(source: LoanListSection?) {
        if (source != null)
            prefs.setPrefixedString(CacheNamespace.LOANS_META, source.key, null)
        else
            LoanListSection.values().forEach { prefs.setPrefixedString(CacheNamespace.LOANS_META, it.key, null) }
    }

    fun insert(source: LoanListSection, meta: Meta?) = setLastMeta(source, meta)

    /**
     * The meta is turned into a map and then a JSON string; a null meta writes null, which has the
     * same effect as clearMeta for that section.
     */
    fun setLastMeta(source: LoanListSection, meta: Meta?) {
        prefs.setPrefixedString(
            CacheNamespace.LOANS_META,
            source.key,
            meta?.toMap()?.mapToJsonString()
        )
    }
}
