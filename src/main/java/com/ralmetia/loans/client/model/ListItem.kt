package com.ralmetia.loans.client.model

import com.ralmetia.customform.CustomFormRequest

/**
 * Sealed, so a when over PacketItem is exhaustive only if it covers all five kinds below.
 */
sealed class PacketItem {
    data class DisclosureRequest(val assignment: Assignment) : PacketItem()

    data class FormRequest(val customFormRequest: CustomFormRequest) : PacketItem()

    data class DocRequest(val loanDocFolder: LoanDocFolder) : PacketItem()

    /**
     * The label defaults to null, so every AddMoreDocsItem built without one compares equal to the others.
     */
    data class AddMoreDocsItem(val label: String? = null) : PacketItem()

    // The label has no setter and the constructor takes no arguments, so it is never assigned.
    class RequestDivider protected constructor() : PacketItem() {
        var label: String? = null
            private set

        /**
         * Equality rests on the label alone, not identity, so dividers with the same label compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RequestDivider) return false
            return label == other.label
        }

        override fun hashCode(): Int = label!!.hashCode()

        override fun toString(): String = "RequestDivider(label=$label)"
    }
}
