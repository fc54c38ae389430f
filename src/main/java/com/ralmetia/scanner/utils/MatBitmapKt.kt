/*
 * Converts an OpenCV Mat into an Android RGB_565 Bitmap, either directly or through an RxJava
 * Single that runs the conversion in its create block and passes any thrown error to the emitter.
 */
package com.ralmetia.scanner.utils

import android.graphics.Bitmap
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.opencv.android.Utils
import org.opencv.core.Mat
import timber.log.Timber

fun org.opencv.core.Mat.toBitmap(): Bitmap {
    // RGB_565 keeps no alpha channel.
    val bmp = Bitmap.createBitmap(width(), height(), Bitmap.Config.RGB_565)
    Timber.d("CONVERTING TO BITMAP ON THREAD: ${Thread.currentThread().name}")
    Utils.matToBitmap(this, bmp)
    return bmp
}

fun org.opencv.core.Mat.toBitmapSingle(): Single<Bitmap> {
    return Single.create<Bitmap> { emitter -> emitBitmap(this, emitter) }
}

private fun emitBitmap(matrix: org.opencv.core.Mat, callback: SingleEmitter<Bitmap>) {
    try {
        callback.onSuccess(matrix.toBitmap())
    } catch (e: Throwable) {
        e.printStackTrace()
        callback.onError(e)
    }
}
