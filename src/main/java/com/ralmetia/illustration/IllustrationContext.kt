package com.ralmetia.illustration

import android.content.Context
import android.widget.ImageView
import com.ralmetia.ui.util.isAccentColorDark

/** Property form of isAccentColorDark(), as applyIllustration reads it. */
val Context.isAccentColorDark: Boolean
    get() = isAccentColorDark()

/** applyIllustration with the image view passed first, as the VOIE pages call it. */
fun applyIllustration(view: ImageView, context: Context, resource: Int) = view.applyIllustration(context, resource)
