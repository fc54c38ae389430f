/*
 * Lists the two share targets; ShareRequest parcels and matches them by key.
 */
package com.ralmetia.contact.model

enum class ShareType(val key: String, val serverKey: String) {
    PARTNER("PARTNER", "partner"),
    BORROWER("BORROWER", "app_user")
}
