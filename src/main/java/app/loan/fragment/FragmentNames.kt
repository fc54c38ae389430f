package app.loan.fragment

/*
 * Fragments that some files name differently from the class that holds them.
 */

typealias LoanDetailsDisclosures = LoanDetailsDisclosuresFragment

typealias VoieOrderFormDataFragment = VOIEOrderFormDataFragment

typealias LoanRequest = ExpansionCardFragment
