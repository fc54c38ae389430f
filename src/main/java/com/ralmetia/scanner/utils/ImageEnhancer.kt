package com.ralmetia.scanner.utils

import com.ralmetia.scanner.utils.debug.DebugUtil
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.a
import org.opencv.core.j
import org.opencv.imgproc.Imgproc
import org.opencv.core.B
import org.opencv.core.e
import org.opencv.core.g
import org.opencv.core.h
import org.opencv.core.o
import org.opencv.core.u

class ImageEnhancer {
    private val stepRecorder = DebugUtil()

    fun enhance(src: Mat): Mat {
        val gray = Mat()
        val gray2 = Mat()
        src.h(gray)
        gray.e(gray, a.w)
        val dst = Mat()
        gray.h(dst)
        gray.h(gray2)
        // The ksize result is not used below; the blur kernel is fixed at 151 by 151.
        val base = Math.min(src.B(), src.o())
        val ksize: Int = (base * 0.1).toInt() % 2
        Imgproc.GaussianBlur(gray, gray, j(151.0, 151.0), 0.0)
        // The difference between the image and its blurred copy keeps local detail; adding 128
        // then scaling by 2 recentres it around mid-gray and stretches the contrast.
        Core.subtract(gray2, gray, dst)
        dst.g(dst, -1, 1.0, 128.0)
        dst.g(dst, -1, 2.0, 0.0)
        gray.u()
        gray2.u()
        dst.e(dst, a.c)
        stepRecorder.debug2({ dst.h(it) }, DebugUtil.Companion.DebugType.TYPE_RESULT)
        return dst
    }
}
