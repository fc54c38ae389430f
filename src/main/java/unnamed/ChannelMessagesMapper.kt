package unnamed

import com.apollographql.apollo.api.Response
import com.ralmetia.loans.client.model.LoanDoc

// Converts every edge that carries a fragment; edges without one, or whose conversion yields null, are skipped.
fun Response<ChannelMessagesQuery.Data>.toChatMessages(): List<LoanDoc> = ArrayList<LoanDoc>().apply {
    // A null data payload, channel or edge list gives an empty list.
    this@toChatMessages.data?.channel
        ?.edges
        ?.forEach { edge ->
            val fragment = edge?.fragments?.loanDocFolderFragment ?: return@forEach
            // The mapped result can be null, and then the edge is left out.
            val doc = fragment.toChatUser() ?: return@forEach
            add(doc)
        }
}
