/*
 * Builds a request body that links one prospect to a contact. toPayload flattens the contact's
 * type key and guid, plus the prospect's map, into the map that CONVERTER serializes. Equality and
 * hashing rest on both fields.
 */
package com.ralmetia.contact.model

import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.contacts.ContactId
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * Request body pairing a contact with a prospect.
 */
class ProspectPost(

    private val contact: ContactId?,

    private val prospect: Prospect

) {

    /**
     * A null contact turns both contact fields into empty strings. "prospects" is always a
     * one-element list holding the prospect's toMap result.
     */
    fun toPayload(): Map<String, Any?> = mapOf(
        "contact_type" to (contact?.contactType?.key ?: ""),
        "contact_guid" to (contact?.guid ?: ""),
        "prospects" to listOf(prospect).map { it.toMap() }
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProspectPost) return false

        if (contact != other.contact) return false
        if (prospect != other.prospect) return false

        return true
    }

    override fun hashCode(): Int {
        // A null contact hashes as 0, in line with equals treating two null contacts as equal.
        var result = contact?.hashCode() ?: 0
        result = 31 * result + prospect.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProspectPost(contactID=$contact, prospect=$prospect)"
    }

    companion object {

        /**
         * Converts a ProspectPost into a request body through toPayload.
         */
        val CONVERTER: Converter<*, RequestBody> = mapRequestConverter { it: ProspectPost -> it.toPayload() }
    }

}
