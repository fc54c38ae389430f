// Bridges the R8-shortened names that the decompiled code uses to AndroidX Palette's real API.
package androidx.palette.graphics

/** A text colour that reads on the swatch's colour (getBodyTextColor). */
fun Palette.Swatch.e(): Int = bodyTextColor
