package com.ralmetia.common.ui

import android.app.Activity
import com.ralmetia.ui.util.openUrl

/**
 * Opens [link] (or its [shortUrl] when there is one) in the app's web screen; with a [requestCode]
 * the screen's result comes back to this activity. The web screen shows its own progress, so
 * [showProgressBar] changes nothing here.
 */
@Suppress("UNUSED_PARAMETER")
fun Activity.openWebLink(link: String, shortUrl: String?, showProgressBar: Boolean, requestCode: Int? = null) =
    openUrl(shortUrl ?: link, null, false, startActivityRequestCode = requestCode)
