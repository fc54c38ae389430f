/*
 * Selects how a contact page fetch treats the existing list.
 */
package com.ralmetia.chat.utils

enum class RefreshType {
    RELOADING, PAGING, FILTERING
}
