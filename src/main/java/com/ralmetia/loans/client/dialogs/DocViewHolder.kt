package com.ralmetia.loans.client.dialogs

import com.ralmetia.GlobalApplication
import com.ralmetia.contact.share.ContactSharer
import com.ralmetia.loans.client.store.LoanRepository

/**
 * The document row holder whose three services MenuInjector sets; nothing else in the code uses
 * it.
 */
class DocViewHolder {
    lateinit var application: GlobalApplication
    lateinit var contactSharer: ContactSharer
    lateinit var loanRepository: LoanRepository
}
