package app.filter

import com.apollographql.apollo.api.a
import com.apollographql.apollo.api.b
import com.apollographql.apollo.api.c
import e4.a.a.h.k
import e4.a.a.h.v.f

/**
 * Each id defaults to the value from e4.a.a.h.k.absent() and is written only when its c flag is set;
 * isBuyerAgent has no default and is always written.
 */
class LoanPartnerUpdateType(
    loan_id: k<String> = e4.a.a.h.k.absent(),
    loan_guid: k<String> = e4.a.a.h.k.absent(),
    partner_id: k<String> = e4.a.a.h.k.absent(),
    partner_guid: k<String> = e4.a.a.h.k.absent(),
    is_buyer_agent: Boolean
) : e4.a.a.h.l {
    val isBuyerAgent: Boolean = is_buyer_agent
    val loanId: k<String> = loan_id
    val loanGuid: k<String> = loan_guid
    val partnerId: k<String> = partner_id
    val partnerGuid: k<String> = partner_guid

    override fun a(): f {
        return f.a_4.invoke {
            // When loanId.c is false the "loan_id" key is left out entirely rather than written as
            // an empty value.
            if (loanId.c) {
                // All four ids are written as CustomType.ID rather than as plain strings.
                it.c("loan_id", CustomType.ID, loanId.b)
            }
            if (loanGuid.c) {
                it.c("loan_guid", CustomType.ID, loanGuid.b)
            }
            if (partnerId.c) {
                it.c("partner_id", CustomType.ID, partnerId.b)
            }
            if (partnerGuid.c) {
                it.c("partner_guid", CustomType.ID, partnerGuid.b)
            }
            // Written after every id, whether or not any id was set.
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
        // The k wrappers are compared as whole objects, so their flags take part along with the
        // values.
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
        // The Boolean adds 1 or 0, so two objects that differ only in isBuyerAgent get hash codes
        // one apart.
        result = 31 * result + if (isBuyerAgent) 1 else 0
        return result
    }

    override fun toString(): String {
        return "LoanPartnerUpdateType(loan_id=$loanId, loan_guid=$loanGuid, partner_id=$partnerId, partner_guid=$partnerGuid, is_buyer_agent=$isBuyerAgent)"
    }

}
