// Bridges the R8-shortened names that the decompiled code uses to Picasso's real API.
package com.squareup.picasso

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Callback with the R8 names of its two members: b() = onSuccess(), a() = onError(). */
interface e : Callback {
    fun a()
    fun b()
    override fun onSuccess() = b()
    override fun onError() = a()
}
