package com.ralmetia.loans.client.model

/**
 * The loan-detail values as the GraphQL fragments deliver them (a key/value row and a section's
 * loan reference), in the shape LoanDetailKeyValue.fromDto and LoanDetailSectionLoan.fromDto read.
 */
class LoanDetailDto {
    data class ClientLoanDetailKeyValueDto(
        val key: String?,
        val value: String?,
        val value_type: String?
    )

    data class ClientLoanDetailSectionLoanDto(
        val guid: String?,
        val type: String?,
        val alert_count: Int?
    )
}
