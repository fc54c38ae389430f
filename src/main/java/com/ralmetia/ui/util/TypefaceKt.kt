/*
 * Loads a font resource lazily through lazyOp, so ResourcesCompat.getFont runs on first access,
 * without a lock.
 */
package com.ralmetia.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

private fun Context.loadTypeface(
    @FontRes resId: Int
): Typeface? = ResourcesCompat.getFont(this, resId)

fun Activity.lazyActivityTypeface(@FontRes resId: Int): Lazy<Typeface?> = lazyOp {
    this.loadTypeface(resId)
}
