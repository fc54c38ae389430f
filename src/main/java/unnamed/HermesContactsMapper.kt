@file:JvmName("HermesContactsMapper")

package unnamed

import com.apollographql.apollo.api.b
import com.ralmetia.loans.client.model.LoanDocFolder

/**
 * Converts the app user's folder response to loan doc folders; returns an empty list when the
 * data, app user or folder list is null.
 */
fun e4.a.a.h.q<LoanDocFoldersForAppUserQuery.Data>.mapContacts(): List<LoanDocFolder> {
    val chatUsers = mutableListOf<LoanDocFolder>()
    this
        .b()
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
