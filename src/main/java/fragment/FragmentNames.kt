package fragment

/*
 * Fragments that some files import from this package; each is the one model in app.loan.fragment.
 */

typealias TitleFragment = app.loan.fragment.TitleFragment

typealias LoanMilestoneFragment = app.loan.fragment.LoanMilestoneFragment

typealias AusFindingsSummaryType = app.loan.fragment.AusFindingsSummaryType

typealias LoanPropertyFragment = app.loan.fragment.LoanPropertyFragment

typealias LoanFragment = app.loan.fragment.LoanBorrowerFragment

typealias UserLoanAppFragment = app.loan.fragment.VOIELoanAppBorrowerFragment

typealias EmployerFragment = app.loan.fragment.VOIEEmployerFragment

typealias AppMessage = app.loan.fragment.AusFindingMessageType

typealias DuSummaryData = app.loan.fragment.AusFindingsSummaryType

typealias LoanRequest = app.loan.fragment.ExpansionCardFragment
