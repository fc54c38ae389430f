/*
 * Request body for sending a loan app back with a message and a phase, turned into a snake_case
 * map by requestConverter.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.mapRequestConverter

/**
 * phase defaults to 0 when no value is given.
 */
data class LoanAppReturnRequest
(
    val message: String = "",
    val loanAppId: String = "",
    val phase: Int = 0
)
{
    companion object
    {
        val requestConverter =
                mapRequestConverter<LoanAppReturnRequest>
                {
                    mapOf(
                        "message" to it.message,
                        "loan_app_id" to it.loanAppId,
                        "phase" to it.phase
                    )
                }
    }

    override fun toString() = "LoanAppReturnRequest(message=$message, loanAppId=$loanAppId, phase=$phase)"
}
