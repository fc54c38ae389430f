// Bridges the R8-shortened names that the decompiled code uses to uCrop's real API.
package com.yalantis.ucrop

/** setActiveWidgetColor(color) */
fun UCrop.Options.b(color: Int) = setActiveWidgetColor(color)
/** setCompressionQuality(quality) */
fun UCrop.Options.d(quality: Int) = setCompressionQuality(quality)
/** setFreeStyleCropEnabled(enabled) */
fun UCrop.Options.e(enabled: Boolean) = setFreeStyleCropEnabled(enabled)
/** setStatusBarColor(color) */
fun UCrop.Options.f(color: Int) = setStatusBarColor(color)
/** setToolbarColor(color) */
fun UCrop.Options.g(color: Int) = setToolbarColor(color)
/** setToolbarWidgetColor(color) */
fun UCrop.Options.h(color: Int) = setToolbarWidgetColor(color)
