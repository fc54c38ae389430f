package com.ralmetia.du

/** The DU findings' message sections; DuResult names them DuMessageGroups. */
typealias DuMessageGroups = DUMessages

/** The DU findings' mortgage rows; DuResult names them DuMortgageInformation. */
typealias DuMortgageInformation = DUMortgageInformation

/** The DU findings' property rows; DuResult names them DuPropertyInformation. */
typealias DuPropertyInformation = DUPropertyInformation
