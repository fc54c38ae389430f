/*
 * Builds the input that links a loan to a partner, naming each side by id or guid and flagging
 * whether the partner is the buyer's agent. Each of the four identifiers is an Input that starts
 * absent. marshaller writes an identifier only when its defined flag is set, so an omitted one is
 * left out of the payload, while is_buyer_agent is written on every call. equals, hashCode and
 * toString cover all five fields in the same order.
 */
package app.filter

import com.apollographql.apollo.api.Input
import e4.a.a.h.v.f
import com.apollographql.apollo.api.InputType

/**
 * Each id defaults to the value from e4.a.a.h.k.absent() and is written only when its c flag is set;
 * isBuyerAgent has no default and is always written.
 */
class LoanPartnerUpdateType(
    loan_id: Input<String> = Input.absent(),
    loan_guid: Input<String> = Input.absent(),
    partner_id: Input<String> = Input.absent(),
    partner_guid: Input<String> = Input.absent(),
    is_buyer_agent: Boolean
) : InputType {
    /**
     * The constructor parameters are copied into camelCase properties. The snake_case spelling
     * survives only in the literal keys used in marshaller and toString.
     */
    val isBuyerAgent: Boolean = is_buyer_agent
    val loanId: Input<String> = loan_id
    val loanGuid: Input<String> = loan_guid
    val partnerId: Input<String> = partner_id
    val partnerGuid: Input<String> = partner_guid

    override fun marshaller(): f {
        return f.a_4.invoke {
            // Each defined id is passed with CustomType.ID alongside its key and value. An absent
            // one adds nothing.
            if (loanId.defined) {
                it.c("loan_id", CustomType.ID, loanId.value)
            }
            if (loanGuid.defined) {
                it.c("loan_guid", CustomType.ID, loanGuid.value)
            }
            if (partnerId.defined) {
                it.c("partner_id", CustomType.ID, partnerId.value)
            }
            if (partnerGuid.defined) {
                it.c("partner_guid", CustomType.ID, partnerGuid.value)
            }
            it.h("is_buyer_agent", isBuyerAgent)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoanPartnerUpdateType) {
            return false
        }
        if (loanId != other.loanId) {
            return false
        }
        if (loanGuid != other.loanGuid) {
            return false
        }
        if (partnerId != other.partnerId) {
            return false
        }
        if (partnerGuid != other.partnerGuid) {
            return false
        }
        if (isBuyerAgent != other.isBuyerAgent) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = loanId.hashCode()
        result = 31 * result + loanGuid.hashCode()
        result = 31 * result + partnerId.hashCode()
        result = 31 * result + partnerGuid.hashCode()
        // A Boolean adds 1 for true and 0 for false. Two inputs that differ only in isBuyerAgent
        // therefore have hashes exactly one apart.
        result = 31 * result + if (isBuyerAgent) 1 else 0
        return result
    }

    override fun toString(): String {
        return "LoanPartnerUpdateType(loan_id=$loanId, loan_guid=$loanGuid, partner_id=$partnerId, partner_guid=$partnerGuid, is_buyer_agent=$isBuyerAgent)"
    }

}
