/*
 * Maps status text to a LoanStatus. fromString checks fixed display phrases first, then falls back
 * to a case-insensitive match on each key, and fromKey and the index operator simply call it.
 */
package com.ralmetia.loans.client.model

enum class LoanStatus(key: String) {
    INCOMPLETE("incomplete"),
    COMPLETE("complete"),
    PROCESSING("processing"),
    REJECTED("rejected"),
    UNDEFINED("");

    val key = key

    companion object {
        private val MAPPED_VALUES: Map<String, LoanStatus> =
            values().associateBy { it.key.toLowerCase() }

        /**
         * Null gives UNDEFINED, while unmatched text gives null. For example, "Missing Uploads"
         * gives INCOMPLETE and "PROCESSING" gives PROCESSING, since the phrase checks are
         * case-sensitive but the key lookup is not.
         */
        fun fromString(status: String?): LoanStatus? =
            when {
                status == null -> UNDEFINED
                status.contains("Rejected") -> REJECTED
                status.contains("Uploads") -> INCOMPLETE
                status == "Get Started" -> INCOMPLETE
                status == "Completed" -> COMPLETE
                else -> MAPPED_VALUES[status.toLowerCase()]
            }

        fun fromKey(key: String?): LoanStatus? = fromString(key)

        operator fun get(key: String?): LoanStatus? = fromString(key)
    }
}
