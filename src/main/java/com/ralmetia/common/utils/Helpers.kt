package com.ralmetia.common.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ralmetia.ui.util.getGlobalApp
import com.ralmetia.ui.util.openUrl
import com.ralmetia.ui.util.setHtmlText

/** The message shown when there is no connection. */
fun Context.getOfflineMessage(): String = getGlobalApp().config.noConnectionMessage

fun Context.isOnline(): Boolean = getGlobalApp().isOnline()

/** Opens [url] in the app's web screen (or a Custom Tab when chat is available); see openUrl. */
fun Activity.openWebView(url: String?, headers: Bundle?, isChatAvailable: Boolean, requestCode: Int? = null) =
    openUrl(url, headers, isChatAvailable, startActivityRequestCode = requestCode)

/** "true" (in any case) or "1" is true; anything else is false. */
fun parseBooleanValue(value: String?): Boolean = value.equals("true", ignoreCase = true) || value == "1"

/** Shows text whose matches are marked in bold (see highlight). */
fun TextView.setHighlightedText(html: String) = setHtmlText(html)
