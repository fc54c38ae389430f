/*
 * Converts dp and sp sizes to pixels using the display density of the given Resources, and formats
 * numbers as US-dollar amounts, percents and rates. The top-level extensions do the work, and the
 * DimensionUtils object and the trailing aliases forward to them under other names.
 */
package com.ralmetia.ui.util

import android.content.res.Resources
import android.util.TypedValue
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.roundToInt

fun Float.dpToPixelsRounded(resources: Resources) = dpToPixels(resources).roundToInt()

/**
 * applyDimension multiplies by the screen density, so 16f at density 2.0 gives 32f pixels. The Int
 * variants round that result, so 45f at density 2.5 gives 112.5, which becomes 113.
 */
fun Float.dpToPixels(resources: Resources) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics)

/**
 * Uses the default locale's currency layout with the dollar as the currency. With no fraction
 * digits, 1234.56 prints as $1,235 in a US locale.
 */
fun Number.formatWholeCurrency() = NumberFormat.getCurrencyInstance().apply {
    currency = Currency.getInstance(Locale.US)
    maximumFractionDigits = 0
}.format(this)

fun Number.formatCurrency() = NumberFormat.getCurrencyInstance().apply {
    currency = Currency.getInstance(Locale.US)
    maximumFractionDigits = 2
}.format(this)

/**
 * Nothing is multiplied by 100, so the value must already be a percent. For example, 12.5 gives
 * "12.50%" and 0.5 gives ".50%".
 */
fun Number.formatPercent(): String = DecimalFormat("#.00").format(this) + "%"

/** Static-style access to the conversions and number formats above. */
object DimensionUtils {
    fun dpToPx(dp: Float, resources: Resources): Int = dp.dpToPixelsRounded(resources)
    fun toPx(dp: Float, resources: Resources): Float = dp.dpToPixels(resources)
    fun toPixels(dp: Float, resources: Resources): Int = dp.dpToPixelsRounded(resources)
    fun convertDpToPixel(dp: Float, resources: Resources): Float = dp.dpToPixels(resources)
    fun spToPx(sp: Float, resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)

    fun formatAmount(amount: Number): String = amount.formatWholeCurrency()
    fun formatCurrency(amount: Number): String = amount.formatCurrency()
    fun formatNumber(number: Number): String = NumberFormat.getIntegerInstance().format(number)
    fun formatPercent(value: Number): String = value.formatPercent()
    /**
     * Always prints three decimals, so 4.25 gives "4.250%".
     */
    fun formatRate(rate: Number): String = DecimalFormat("0.000").format(rate) + "%"
}

fun Number.format(): String = formatCurrency()
fun Number.toCurrency(): String = formatCurrency()
