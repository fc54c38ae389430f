package fragment

/*
 * Fragments that some files import from this package; each is the one model in app.loan.fragment.
 */

typealias TitleFragment = app.loan.fragment.TitleFragment

typealias LoanMilestoneFragment = app.loan.fragment.LoanMilestoneFragment

typealias AusFindingsSummaryType = app.loan.fragment.AusFindingsSummaryType

typealias LoanPropertyFragment = app.loan.fragment.LoanPropertyFragment

typealias LoanFragment = app.loan.fragment.LoanFragment
