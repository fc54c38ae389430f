package com.ralmetia.ui.util

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R
import androidx.core.graphics.ColorUtils

fun FragmentManager.getLastChildFragment(): Fragment? {
    val fragmentNavigation = this.primaryNavigationFragment

    // last() throws if the child list is empty; only a missing navigation fragment yields null.
    return fragmentNavigation?.childFragmentManager?.fragments?.last()
}

/**
 * Inflates with the given [layoutResId] into this [Context].
 */
internal fun Context.inflateView(
    @LayoutRes layoutResId: Int,
    parent: ViewGroup? = null,
    attachToRoot: Boolean = false,
    generateId: Boolean = false
): View {
    val layoutInflater: LayoutInflater = LayoutInflater.from(this)
    val inflatedView = layoutInflater.inflate(layoutResId, parent, attachToRoot)
    // A generated id keeps this view distinct when the same layout is inflated more than once.
    if (generateId) {
        inflatedView.id = View.generateViewId()
    }
    return inflatedView
}

/**
 * Inflates [resource] on its own (no parent) and returns the inflated view, as callers ask with
 * returnInflatedView = true.
 */
internal fun Context.inflateView(@LayoutRes resource: Int, returnInflatedView: Boolean): View =
    inflateView(resource, null, false)

/** Inflates [resource] from its layout XML on its own (no parent unless given). */
internal fun Context.inflateView(@LayoutRes resource: Int, inflateFromXml: Boolean, parent: ViewGroup? = null): View =
    inflateView(resource, parent, false)

/**
 * Resolves whether the value of [R.color.sn_color_accent]
 * is considered to be _dark_ or not.
 */
internal fun Context.isAccentColorDark(): Boolean {
    val lightnessLimit = 0.5f
    val accentColor = ResourcesCompat.getColor(resources, R.color.sn_color_accent, null)

    // Colors whose computed value is below 0.5 count as dark; exactly 0.5 counts as light.
    return ColorUtils.calculateLuminance(accentColor) < lightnessLimit
}

/**
 * The client code provided via the [codeToRun] gets executed with the given
 * [delayInMillis] in milliseconds. To execute it immediately the param can just
 * be ignored and will default to `0`.
 */
fun Context.runDelayed(delayInMillis: Long = 0, codeToRun: () -> Unit) {
    // Without the application handler nothing is posted, so the code silently never runs.
    if (this.applicationContext !is GlobalApplication) {
        return
    }
    val appContext = this.applicationContext as GlobalApplication
    // Posting goes through the application handler, so codeToRun runs on that handler's thread
    // even when the delay is 0.
    appContext.handler.postDelayed(codeToRun, delayInMillis)
}

/**
 * An extension of a [Boolean] from a [Bundle]. If the [Bundle] is null or
 * some other issue occurs it then returns a [default] value instead.
 */
fun getBooleanOrDefault(bundle: Bundle?, key: String, default: Boolean): Boolean {
    // The default covers a null bundle and a missing key.
    return bundle?.getBoolean(key, default) ?: default
}

/**
 * An extension of an [Int] from a [Bundle]. If the [Bundle] is null or
 * some other issue occurs it then returns a [default] value instead.
 */
fun getIntOrDefault(bundle: Bundle?, key: String, default: Int): Int {
    return bundle?.getInt(key, default) ?: default
}

/**
 * An extension of a [String] from a [Bundle]. If the [Bundle] is null or
 * some other issue occurs it then returns an empty [String] instead.
 */
fun getStringOrEmpty(bundle: Bundle?, key: String): String {
    // An empty string is returned for a null bundle or missing key.
    return bundle?.getString(key, "") ?: ""
}

/**
 * The count fills the format argument of the plural-free string resource.
 */
internal fun TextView.setAdditionalBorrowersText(borrowersCount: Int) {
    text = resources.getString(
        R.string.loan_bottom_sheet_additional_borrowers,
        borrowersCount
    )
}

/**
 * Sets this [TextView] text to the given [nullableName]
 * or a default [String] value if the provided param is `null` or blank.
 */
internal fun TextView.setNameOrDefault(nullableName: String?) {
    // Whitespace-only names also fall back to the default.
    if (nullableName.isNullOrBlank()) {
        setText(R.string.default_name)
    } else {
        text = nullableName
    }
}

/**
 * Shows a snackbar on the given [view] with the given [text].
 *
 * This is essentially a convenience fun that wraps around the builder
 * of [Snackbar] and properly sets the passed in [view] for it.
 */
fun Context.showSnackbar(view: View, text: String) {
    //third parameter directly speaks a duration of 3000ms, which is 3s
    Snackbar.make(view, text, 3000)
        .show()
}

/**
 * A convenience fun to show a toast to an Android user.
 * It is optimized to work with [Context].
 */
fun Context.showLongToast(@StringRes stringId: Int) {
    // Posting through runDelayed lets callers off the main thread show a toast; nothing shows if
    // the application is not GlobalApplication.
    runDelayed {
        Toast.makeText(this, stringId, Toast.LENGTH_LONG)
            .show()
    }
}

/**
 * A convenience fun to show a toast to an Android user.
 * It is optimized to work with [Context].
 */
fun Context.showLongToast(text: String) {
    // Same posting rule as the resource-id variant.
    runDelayed {
        Toast.makeText(this, text, Toast.LENGTH_LONG)
            .show()
    }
}

/**
 * A convenience fun to show a toast to an Android user.
 * It is optimized to work with [Context].
 */
fun Context.showShortToast(@StringRes stringId: Int) {
    // Same posting rule as the long toast.
    runDelayed {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT)
            .show()
    }
}

/**
 * A convenience fun to show a toast to an Android user.
 * It is optimized to work with [Context].
 */
fun Context.showShortToast(text: String) {
    // Same posting rule as the long toast.
    runDelayed {
        Toast.makeText(this, text, Toast.LENGTH_SHORT)
            .show()
    }
}
