// Bridges the R8-shortened names that the decompiled code uses to AndroidX Palette's real API.
package d4.t.a

typealias a = androidx.palette.graphics.Palette.Swatch
