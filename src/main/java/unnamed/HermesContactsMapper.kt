@file:JvmName("HermesContactsMapper")

package unnamed

import com.apollographql.apollo.api.b
import com.ralmetia.loans.client.model.LoanDocFolder

/**
 * Converts the folder response to chat users; returns an empty list when the data, appUser or
 * folder list is null.
 */
fun e4.a.a.h.q<LoanDocFoldersForAppUserQuery.Data>.mapContacts(): List<LoanDocFolder> {
    val chatUsers = mutableListOf<LoanDocFolder>()
    this
        .b()
        ?.appUser
        ?.loanDocFolders
        ?.forEach {
            // Null folders, folders without a fragment, and those toChatUser maps to null are
            // skipped, not added.
            val loanDocFolderFragment = it?.fragments?.loanDocFolderFragment ?: return@forEach
            chatUsers.add(
                loanDocFolderFragment.toChatUser() ?: return@forEach
            )
        }

    return chatUsers
}
