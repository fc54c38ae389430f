package com.ralmetia.app.mapping

import com.apollographql.apollo.api.Response
import com.ralmetia.loans.client.model.LoanDetailItem
import com.ralmetia.mapping.mapLoanDetailsItems
import com.ralmetia.mapping.mapLoanDocFolderItems
import com.ralmetia.mapping.mapLoanDocumentsItems
import com.ralmetia.mapping.mapLoanProgressItems
import com.ralmetia.proto.header.PageHeader
import unnamed.BorrowerContextCheckQuery
import unnamed.LoanDetailsLoanDocFolderQuery
import unnamed.LoanDetailsLoanDocumentsQuery
import unnamed.LoanDetailsLoanProgressQuery
import unnamed.LoanDetailsQuery
import com.ralmetia.mapping.toAccount as mapToAccount

/*
 * The loan-details responses as the rows the loan details screen lists, under the names
 * LoanDetailsViewModel calls them by. Each is the mapping in com.ralmetia.mapping with the rows
 * that map to nothing left out.
 */

fun Response<LoanDetailsLoanDocFolderQuery.Data>.toDocFolderItems(): List<LoanDetailItem> =
    mapLoanDocFolderItems().filterNotNull()

fun Response<LoanDetailsQuery.Data>.toLoanDetailItems(): List<LoanDetailItem> =
    mapLoanDetailsItems().filterNotNull()

fun Response<LoanDetailsLoanProgressQuery.Data>.toLoanProgressItems(): List<LoanDetailItem> =
    mapLoanProgressItems().filterNotNull()

fun Response<LoanDetailsLoanDocumentsQuery.Data>.toLoanDocumentItems(): List<LoanDetailItem> =
    mapLoanDocumentsItems().filterNotNull()

/** The borrower context of the response as a side-menu header, or null when there is none. */
fun Response<BorrowerContextCheckQuery.Data>.toAccount(): PageHeader? = mapToAccount()
