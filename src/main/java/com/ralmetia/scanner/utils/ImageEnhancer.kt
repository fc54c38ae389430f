package com.ralmetia.scanner.utils

import com.ralmetia.scanner.utils.debug.DebugUtil
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.core.CvType

class ImageEnhancer {
    private val stepRecorder = DebugUtil()

    fun enhance(src: Mat): Mat {
        val gray = Mat()
        val gray2 = Mat()
        src.copyTo(gray)
        gray.convertTo(gray, CvType.CV_32FC3)
        val dst = Mat()
        gray.copyTo(dst)
        gray.copyTo(gray2)
        // The ksize result is not used below; the blur kernel is fixed at 151 by 151.
        val base = Math.min(src.width(), src.height())
        val ksize: Int = (base * 0.1).toInt() % 2
        Imgproc.GaussianBlur(gray, gray, Size(151.0, 151.0), 0.0)
        // The difference between the image and its blurred copy keeps local detail; adding 128
        // then scaling by 2 gives 2 * difference + 256, so the plain background comes out white and
        // what is darker than its surroundings, such as text, is stretched below it.
        Core.subtract(gray2, gray, dst)
        dst.convertTo(dst, -1, 1.0, 128.0)
        dst.convertTo(dst, -1, 2.0, 0.0)
        gray.release()
        gray2.release()
        dst.convertTo(dst, CvType.CV_8UC3)
        stepRecorder.debug2({ dst.copyTo(it) }, DebugUtil.Companion.DebugType.TYPE_RESULT)
        return dst
    }
}
