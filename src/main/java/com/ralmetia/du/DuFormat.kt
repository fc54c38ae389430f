package com.ralmetia.du

import com.ralmetia.ui.util.formatCurrency

/** A table cell's text formatted as currency, as DuMessage calls it (the text form of ui.util's formatCurrency). */
internal fun formatCurrency(value: String): String = value.formatCurrency()
