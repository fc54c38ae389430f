/*
 * Converts a loan query response into LoanDocFolder values, one per usable folder, kept in
 * response order.
 */
package unnamed

import com.ralmetia.loans.client.model.LoanDocFolder
import com.apollographql.apollo.api.Response

fun Response<LoanDocFoldersForLoanQuery.Data>.toFolderLoanDocs(): List<LoanDocFolder> {
    val list = mutableListOf<LoanDocFolder>()
    // Null data, folders, fragments or conversion results are skipped, so missing data yields an
    // empty list.
    data?.loan?.loanDocFolders?.forEach { item ->
        item?.let {
            it.fragments?.loanDocFolderFragment?.let { loanDocFolderFragment ->
                loanDocFolderFragment.toLoanDocFolder()?.let { loanDocFolder ->
                    list.add(loanDocFolder)
                }
            }
        }
    }
    return list
}
