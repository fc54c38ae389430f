package com.ralmetia.contacts

import com.ralmetia.loans.client.model.LoanAppInfo

/* The names the contact mappers read a borrower's loan apps by. */

/** A loan app of an app user node from the GraphQL API (LoanAppInfo.dtoParser). */
val LoanAppInfo.Companion.fromApi get() = dtoParser

/** A loan app of a loan app user fragment from the GraphQL API (LoanAppInfo.entityParser). */
val LoanAppInfo.Companion.fromGraph get() = entityParser
