package com.ralmetia.loans.client.store

import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier

/**
 * Receives loan document lifecycle events plus upload and scan requests for a given folder and
 * file path.
 */
interface DocumentCallback {
    fun onDocumentLoaded(doc: LoanDoc)
    fun onDocumentSaved(doc: LoanDoc)
    /**
     * id and uniqueId are optional and default to null when not supplied.
     */
    fun uploadDoc(docType: LoanDocFolder, filePath: String, id: String? = null)
    fun scanDoc(docType: LoanDocFolder, filePath: String, uniqueId: String? = null)
    fun onDocumentError(error: AllowableCustomFormRequest)
    fun onDocumentResult(result: LoanIdentifier)
    fun onDocumentDeleted(doc: LoanDoc)
    fun onDocumentUpdated(doc: LoanDoc)
    fun onDocumentRemoved(doc: LoanDoc)
}
