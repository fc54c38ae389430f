package com.ralmetia.credit.model

import com.ralmetia.ui.util.isInteger

/** Whether a bureau score is a whole number, as CreditReport reads it (property form of ui.util's isInteger()). */
internal val String.isInteger: Boolean
    get() = isInteger()
