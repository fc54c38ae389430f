// Bridges the R8-shortened names that the decompiled code uses to Clans FloatingActionButton's real
// API.
package com.github.clans.fab

/** close(animate) */
fun FloatingActionMenu.g(animate: Boolean) = close(animate)
/** isOpened() */
fun FloatingActionMenu.s(): Boolean = isOpened
/** open(animate) */
fun FloatingActionMenu.t(animate: Boolean) = open(animate)
