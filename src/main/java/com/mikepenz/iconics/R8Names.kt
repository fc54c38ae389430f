// Bridges the R8-shortened names that the decompiled code uses to Iconics' real API.
package com.mikepenz.iconics

/** on(text) */
fun Iconics.Builder.b(text: String) = on(text)

/** build() */
fun Iconics.BuilderString.a() = build()
