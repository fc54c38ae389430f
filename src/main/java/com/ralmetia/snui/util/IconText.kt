/*
 * Sets TextView text through Iconics after rewriting "{sn" to "{_sn", so markers match the icon
 * font's _sn names.
 */
package com.ralmetia.snui.util

import android.widget.TextView
import androidx.annotation.StringRes
import com.mikepenz.iconics.Iconics

fun TextView.setTextFromResource(@StringRes res: Int) = setTextWithIcons(context.getString(res))

fun TextView.setTextWithIcons(string: String) =
    Iconics.Builder().on(string.replace("{sn", "{_sn")).build().let {
        text = it
    }
