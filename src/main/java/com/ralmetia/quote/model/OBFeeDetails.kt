package com.ralmetia.quote.model

import com.ralmetia.quote.FeeList

/** The fee details of one priced product are the FeeList that OBUtils fetches. */
typealias OBFeeDetails = FeeList
