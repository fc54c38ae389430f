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
    fun onDocumentError(formType: AllowableCustomFormRequest)
    fun onDocumentResult(loanID: LoanIdentifier)
    fun onDocumentDeleted(doc: LoanDoc)
    /**
     * A document's state changed elsewhere (the requirement dialog): a screen that can reload
     * shows the loan's documents afresh.
     */
    fun onDocumentUpdated(doc: LoanDoc) {
        (this as? Reloadable)?.reload(true)
    }
    /**
     * A completed document turned down elsewhere (the viewer's Reject, the requirement dialog's
     * Revoke): the screen asks for the reason and rejects it.
     */
    fun onDocumentRemoved(doc: LoanDoc) = rejectDocument(doc)
}

/**
 * The requirement dialog's call with a document it may not have; without one nothing is deleted.
 * (Callers import com.ralmetia.loans.client.store.onDocumentDeleted.)
 */
fun DocumentCallback.onDocumentDeleted(doc: LoanDoc?) {
    doc?.let { onDocumentDeleted(it) }
}
