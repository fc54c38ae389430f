@file:JvmName("HermesContactsMapper")

package unnamed

import com.ralmetia.loans.client.model.LoanDocFolder
import com.apollographql.apollo.api.Response

/**
 * Converts the app user's folder response to loan doc folders; returns an empty list when the
 * data, app user or folder list is null.
 */
fun Response<LoanDocFoldersForAppUserQuery.Data>.mapContacts(): List<LoanDocFolder> {
    val chatUsers = mutableListOf<LoanDocFolder>()
    this
        .data
        ?.app_user
        ?.loan_doc_folders
        ?.forEach {
            // Null folders and folders without a fragment are skipped, not added.
            val loanDocFolderFragment = it?.fragments?.loanDocFolderFragment ?: return@forEach
            chatUsers.add(
                loanDocFolderFragment.toLoanDocFolder()
            )
        }

    return chatUsers
}
