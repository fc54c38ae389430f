package com.ralmetia.context

import com.ralmetia.proto.header.PageHeader

/**
 * The kinds of borrower context (the PageHeader message's context types), under the names some
 * screens import them by.
 */
object BorrowerContext {
    object ContextType {
        val LOAN: PageHeader.ContextType = PageHeader.ContextType.LOAN
        val LOAN_APP: PageHeader.ContextType = PageHeader.ContextType.LOAN_APP
    }
}
