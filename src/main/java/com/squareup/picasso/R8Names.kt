// Bridges the R8-shortened names that the decompiled code uses to Picasso's real API.
package com.squareup.picasso

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** placeholder(drawable) */
fun RequestCreator.k(placeholder: Drawable?): RequestCreator = placeholder(placeholder)
/** into(target) */
fun RequestCreator.f(target: ImageView) = into(target)

/** get(): loads the image synchronously; null when the request has no image */
fun RequestCreator.d(): android.graphics.Bitmap? = get()

/** placeholder(resId) */
fun RequestCreator.j(placeholderResId: Int): RequestCreator = placeholder(placeholderResId)

/** into(target, callback) */
fun RequestCreator.g(target: ImageView, callback: Callback?) = into(target, callback)
