package com.ralmetia.loans.client.store

import com.ralmetia.core.controllers.Reloadable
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
    fun rejectDocument(doc: LoanDoc)
    fun requestDocument(doc: LoanDoc?)
    /**
     * appUserGuid is optional and defaults to null when not supplied.
     */
    fun uploadDocument(folder: LoanDocFolder?, event: String, appUserGuid: String? = null)
    fun scanDocument(folder: LoanDocFolder?, event: String, appUserGuid: String? = null)
    fun onDocumentError(error: AllowableCustomFormRequest)
    fun onDocumentResult(result: LoanIdentifier)
    fun onDocumentDeleted(doc: LoanDoc)
    /**
     * A document's state changed or it was taken away elsewhere (the requirement dialog, the
     * viewer): a screen that can reload shows the loan's documents afresh.
     */
    fun onDocumentUpdated(doc: LoanDoc) {
        (this as? Reloadable)?.reload(true)
    }
    fun onDocumentRemoved(doc: LoanDoc) {
        (this as? Reloadable)?.reload(true)
    }
}

/**
 * The requirement dialog's call with a document it may not have; without one nothing is deleted.
 * (Callers import com.ralmetia.loans.client.store.onDocumentDeleted.)
 */
fun DocumentCallback.onDocumentDeleted(doc: LoanDoc?) {
    doc?.let { onDocumentDeleted(it) }
}
