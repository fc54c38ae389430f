package com.ralmetia.app.util

import android.content.Context
import com.ralmetia.ui.util.resolveString

/** The text itself, or the string resource it names ("res:name[:arg...]"). */
fun String?.fromResource(context: Context): String = resolveString(context)
