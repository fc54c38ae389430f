package app.loan.fragment

/**
 * The loan a loan-detail section points at (fragment LoanDetailLoanSectionFragment): its guid,
 * its type and its alert count, as LoanDetailSectionLoan reads them.
 */
data class LoanDetailLoanSectionFragment(
    val __typename: String,
    val guid: String?,
    val type: String?,
    val alert_count: Int?
)
