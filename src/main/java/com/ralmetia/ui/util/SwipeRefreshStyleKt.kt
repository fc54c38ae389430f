/*
 * Styles pull-to-refresh spinners with the app's colors.
 */
package com.ralmetia.ui.util

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R

/**
 * Applies the standard color scheme to a SwipeRefreshLayout.
 */
fun SwipeRefreshLayout.applyColorScheme() {
    // The spinner cycles through these four colors in this order.
    setColorSchemeResources(
            R.color.loan_progress_color,
            R.color.theme_color,
            R.color.calc_wheel_home_ins,
            R.color.calc_wheel_pmi)
}

fun SwipeRefreshLayout.applyDefaultStyle() = applyColorScheme()
