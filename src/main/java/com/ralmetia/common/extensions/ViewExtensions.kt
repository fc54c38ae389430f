package com.ralmetia.common.extensions

import android.content.res.Resources
import android.text.Html
import android.view.View
import android.widget.TextView
import com.ralmetia.ui.util.dpToPixels
import com.ralmetia.ui.util.setHtmlText
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.updateMarginEnd
import com.ralmetia.ui.util.updateMarginStart

/** [dp] density-independent pixels in pixels, as a dimension (for elevations). */
fun createDimension(dp: Float, resources: Resources): Float = dp.dpToPixels(resources)

fun View.setMarginStart(px: Int) = updateMarginStart(px)

fun View.setMarginEnd(px: Int) = updateMarginEnd(px)

fun View.visibleView() = setVisible()

/**
 * Shows [markdown] with its bold (**text**), italic (*text*) and links ([text](url)) formatted;
 * other text is shown as it is.
 */
fun TextView.setMarkdownText(markdown: String) {
    val html = Html.escapeHtml(markdown)
        .replace(Regex("\\[([^\\]]+)]\\(([^)\\s]+)\\)"), "<a href=\"$2\">$1</a>")
        .replace(Regex("\\*\\*(.+?)\\*\\*"), "<b>$1</b>")
        .replace(Regex("\\*(.+?)\\*"), "<i>$1</i>")
    setHtmlText(html)
}
