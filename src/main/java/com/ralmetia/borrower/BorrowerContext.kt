package com.ralmetia.borrower

/**
 * The borrower's chosen context (a loan, a loan application or the user), as the borrower
 * context store keeps it. Nested names (ContextType) are reached through
 * com.ralmetia.proto.header.PageHeader.
 */
typealias BorrowerContext = com.ralmetia.proto.header.PageHeader
