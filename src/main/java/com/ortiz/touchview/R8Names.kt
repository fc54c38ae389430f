// Bridges the R8-shortened names that the decompiled code uses to TouchImageView's real API.
package com.ortiz.touchview

/** resetZoom() */
fun TouchImageView.M() = resetZoom()
