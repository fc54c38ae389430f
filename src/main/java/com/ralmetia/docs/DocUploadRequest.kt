/*
 * Holds the fields of a document upload request as one key-value map, built once at construction.
 * The same map feeds both the JSON string and the request map converter.
 */
package com.ralmetia.docs

import com.ralmetia.contacts.ContactId
import com.ralmetia.util.converters.mapRequestConverter
import com.ralmetia.util.converters.mapToJsonString

data class DocUploadRequest(
    private val deviceId: String,
    private val docName: String,
    private val createdAt: String,
    private val loanGuid: String?,
    private val loanAppGuid: String?,
    private val contactID: ContactId?,
    private val token: String,
    private val loanDocFolderGuid: String?,
    private val loanDocGuid: String?,
    private val recipient: String = "loanOfficer",
    private val multipart: Boolean = true
) {

    /**
     * Nullable inputs stay in the map as null values, and a null contactID makes both contact keys
     * null.
     */
    val fields = mapOf(
        "deviceID" to deviceId,
        "name" to docName,
        "created" to createdAt,
        "recipient" to recipient,
        "loan_guid" to loanGuid,
        "loan_app_guid" to loanAppGuid,
        "contact_guid" to contactID?.guid,
        "contact_type" to contactID?.contactType?.key,
        "token" to token,
        "loan_doc_folder_guid" to loanDocFolderGuid,
        "loan_doc_guid" to loanDocGuid,
        "multipart" to multipart
    )

    fun toJsonString(): String = fields.mapToJsonString()

    companion object {
        // Gives the converter the same fields map that toJsonString serializes.
        val mapConverter = mapRequestConverter<DocUploadRequest> { it.fields }

        // Leaves recipient and multipart at their defaults, loanOfficer and true.
        fun build(
            deviceId: String,
            docName: String,
            createdAt: String,
            loanGuid: String?,
            loanAppGuid: String?,
            contactID: ContactId?,
            token: String,
            loanDocFolderGuid: String?,
            loanDocGuid: String?
        ) = DocUploadRequest(deviceId, docName, createdAt, loanGuid, loanAppGuid, contactID, token, loanDocFolderGuid, loanDocGuid)
    }

}
