package com.ralmetia.scanner.utils

import android.graphics.Bitmap
import io.reactivex.a0
import io.reactivex.b0
import n4.a.a
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.B
import org.opencv.core.o
import org.opencv.android.a

fun org.opencv.core.Mat.toBitmap(): Bitmap {
    val bmp = Bitmap.createBitmap(B(), o(), Bitmap.Config.RGB_565)
    a.a("CONVERTING TO BITMAP ON THREAD: ${Thread.currentThread().name}")
    Utils.a(this, bmp)
    return bmp
}

/**
 * The Bitmap is built when the Single is subscribed, so the conversion runs on whatever scheduler
 * the subscriber picks.
 */
fun org.opencv.core.Mat.toBitmapSingle(): a0<Bitmap> {
    return a0.create<Bitmap> { emitter -> emitBitmap(this, emitter) }
}

private fun emitBitmap(matrix: org.opencv.core.Mat, callback: b0<Bitmap>) {
    try {
        callback.onSuccess(matrix.toBitmap())
    } catch (e: Throwable) {
        e.printStackTrace()
        callback.onError(e)
    }
}
