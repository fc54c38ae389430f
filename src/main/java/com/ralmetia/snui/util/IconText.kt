package com.ralmetia.snui.util

import android.widget.TextView
import androidx.annotation.StringRes
import com.mikepenz.iconics.b
import com.mikepenz.iconics.a

fun TextView.setTextFromResource(@StringRes res: Int) = setTextWithIcons(context.getString(res))

/**
 * "{sn" tokens become "{_sn" to match the icon names' prefix before the text is built.
 */
fun TextView.setTextWithIcons(string: String) =
    e4.h.a.a.a_2().b(string.replace("{sn", "{_sn")).a().let {
        text = it
    }
