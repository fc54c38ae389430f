package com.ralmetia.contacts

enum class ContactType(val id: Int, val key: String) {
    SERVICER(1, "servicer"),
    PARTNER(2, "partner"),
    APP_USER(3, "app_user"),
    BORROWER(5, "borrower"),
    PHONE_CONTACT(6, "phone_contact"),
    EXTERNAL(7, "external"),
    PROSPECT(8, "prospect"),
    HERMES(9, "hermes");

    override fun toString() = key

    companion object {
        /**
         * Throws NoSuchElementException when no key matches. Ids skip 4, so never derive an id
         * from ordinal.
         */
        fun findByKey(key: String) = values().first { it.key == key }

        /** The type with the given key; like findByKey, an unknown or missing key throws. */
        operator fun get(key: String?): ContactType = findByKey(key.orEmpty())
    }
}
