// Bridges the R8-shortened names that the decompiled code uses to OpenCV's real API
// (org.opencv.android).
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.Mat

/** Utils.matToBitmap(mat, bmp) */
fun Utils.a(mat: Mat, bmp: Bitmap) = Utils.matToBitmap(mat, bmp)
