// Bridges the R8-shortened names that the decompiled code uses to Iconics' real API.
package e4.h.a.a

/** A new Iconics.Builder. */
fun a_2() = com.mikepenz.iconics.Iconics.Builder()
