package com.ralmetia.quote

import app.loan.fragment.OBLoanFragment
import java.util.Date

// The rate-lock fields of OBLoanFragment under the names RateInfo reads them by.
val OBLoanFragment.rateLockExpirationDate: Date? get() = rate_lock_expiration_date
val OBLoanFragment.rateLockRequestDate: Date? get() = rate_lock_request_date
val OBLoanFragment.rateLockPeriod: Int? get() = rate_lock_period
val OBLoanFragment.rateLockPrice: Double? get() = rate_lock_price
val OBLoanFragment.rateLockApr: Double? get() = rate_lock_apr
val OBLoanFragment.rateLockPAndIPmt: Double? get() = rate_lock_p_and_i_pmt
