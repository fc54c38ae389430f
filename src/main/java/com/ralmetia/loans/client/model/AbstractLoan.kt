/*
 * Defines the common shape of a loan record, where id, identifier and loanType all derive from
 * loanIdentifier and subclasses supply display fields and a source map. The first read of
 * serializedMap copies that map into a per-instance cache. refresh() replaces the cache, and
 * toJson() serializes whatever the cache holds.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.cache.Identifiable
import com.ralmetia.converters.mapToJsonString
import com.ralmetia.contacts.Contact
import kotlin.reflect.KProperty

abstract class AbstractLoan : Identifiable {

    abstract val loanIdentifier: LoanIdentifier
    /**
     * Open, so a subclass may report a different identifier, while id, abstractLoanId, loanType
     * and getAbstractLoanId() always read loanIdentifier directly.
     */
    open val identifier: LoanIdentifier get() = loanIdentifier
    override val id: String
        get() = loanIdentifier.guid

    val abstractLoanId: LoanIdentifier get() = loanIdentifier

    /** The loan app the loan came from (a loan app is its own); none unless the shape carries it. */
    open val loanAppId: LoanIdentifier? get() = null

    val loanType: LoanType get() = loanIdentifier.loanType

    abstract val details: Contact.AppUserContact?
    abstract fun getTitle(listNumber: Int?): String
    abstract val displayName: String
    abstract val isDraft: Boolean
    abstract val number: String
    abstract val createdAt: String?
    abstract val updatedAt: String?
    abstract val actionItemCount: Int
    abstract val loanDocFolders: List<LoanDocFolder>?

    abstract val keys: Set<String>

    abstract val isSubmitted: Boolean

    // Call forms the screens use for the two flags.
    @JvmName("isSubmittedNow") fun isSubmitted(): Boolean = isSubmitted
    @JvmName("isDraftNow") fun isDraft(): Boolean = isDraft
    @JvmName("abstractLoanIdNow") fun getAbstractLoanId(): LoanIdentifier = loanIdentifier

    /**
     * Data the serialized map is built from on first read and on [refresh].
     */
    abstract val source: Map<String, Any?>

    /**
     * Each instance gets its own delegate, so caches are never shared between loans. Once loaded,
     * later changes in source stay unseen until refresh() or a direct assignment.
     */
    var serializedMap: Map<String, Any?> by SerializedMapCompanion()

    fun refresh() {
        serializedMap = source
    }

    /**
     * Reading serializedMap here triggers the lazy load if nothing has been cached yet.
     */
    fun toJson(): String = serializedMap.mapToJsonString()

    private class SerializedMapCompanion {
        @Volatile
        private var value: Any? = UninitializedMarker

        operator fun getValue(abstractLoan: AbstractLoan, property: KProperty<*>): Map<String, Any?> {
            val _v1 = value
            if (_v1 !== UninitializedMarker) {
                @Suppress("UNCHECKED_CAST")
                return (_v1 as Map<String, Any?>)
            }

            // Locks on the loan itself and re-checks inside, so threads that raced past the first
            // check still compute source only once.
            return kotlin.synchronized(abstractLoan) {
                val _v2 = value
                if (_v2 !== UninitializedMarker) {
                    @Suppress("UNCHECKED_CAST") (_v2 as Map<String, Any?>)
                } else {
                    val typedValue = abstractLoan.source
                    value = typedValue
                    typedValue
                }
            }
        }

        operator fun setValue(
            abstractLoan: AbstractLoan,
            property: KProperty<*>,
            json: Map<String, Any?>
        ) {
            // Assignment skips the lock and replaces the cache at once, loaded or not.
            value = json
        }

        fun isInitialized(): Boolean = value !== UninitializedMarker

        // Reports the cache or a placeholder without triggering a load.
        override fun toString(): String =
            if (isInitialized()) value.toString() else "Serialized map not initialized yet."

        companion object {
            private object UninitializedMarker
        }
    }
}
