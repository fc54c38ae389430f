/*
 * Turns loan document items from a response into Link values, skipping null items.
 */
package unnamed

import com.ralmetia.contacts.Link

fun e4.a.a.h.q<Assignment.LoanDocsResponse>.toLoanDocs(): List<Link> {
    val list = mutableListOf<Link>()
    b()?.loanDocs?.forEach {
        if (it != null) {
            list.add(
                it.toLoanDoc()
            )
        }
    }
    return list
}

/**
 * A missing image_url, name or status becomes an empty string.
 */
fun Assignment.LoanDocItem.toLoanDoc() = Link(
    id = id,
    linkUrl = image_url ?: "",
    label = name ?: "",
    description = status ?: "",
)
