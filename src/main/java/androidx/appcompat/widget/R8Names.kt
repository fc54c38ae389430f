// Bridges the R8-shortened names that the decompiled code uses to AppCompat's real API.
package androidx.appcompat.widget

/** PopupMenu.show() */
fun PopupMenu.c() = show()
