package com.ralmetia.scanner.utils

import com.ralmetia.scanner.utils.debug.DebugUtil
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.f
import org.opencv.core.h
import org.opencv.core.i
import org.opencv.core.j
import org.opencv.imgproc.Imgproc
import org.opencv.photo.Photo
import org.opencv.core.B
import org.opencv.core.d
import org.opencv.core.o
import org.opencv.core.u
import org.opencv.core.v
import org.opencv.core.x
import org.opencv.core.a
import org.opencv.core.b

class ImageDenoiser {
    private val stepRecorder = DebugUtil()


    fun denoise(src: Mat, sensitivity: Double = 0.012): Mat {
        val output = Mat()
        // Scales with the larger side, so at the default 0.012 a 4000 pixel side gives sense 48
        // and pad 24.
        val sense = sensitivity * Math.max(src.B(), src.o())
        val pad: Double = (0.5 * sense).toInt().toDouble()
        // A constant border of pad pixels on every side is added before inpainting and cropped off
        // again at the end.
        Core.copyMakeBorder(src, output, pad.toInt(), pad.toInt(), pad.toInt(), pad.toInt(), Core.BORDER_CONSTANT)
        stepRecorder.setSaveSize(output.x())
        val filtered = cleanupEdges(output, sense, pad)
        val output2 = Mat()
        Photo.inpaint(output, filtered, output2, sense, Photo.INPAINT_TELEA)

        // Cropping at (pad, pad) with the source size removes exactly the padding added above.
        val rect = h(f(pad, pad), src.x())
        // This Mat is a view into output2, so releasing output2 afterwards leaves the returned
        // pixels in place only while this view holds them.
        val cropped = Mat(output2, rect)
        stepRecorder.debug2({ cropped.h(it) }, DebugUtil.Companion.DebugType.TYPE_RESULT)
        output2.u()
        filtered.u()
        output.u()
        return cropped
    }

    /**
     * Fill in the border, and inset the border edge
     */
    private fun cleanupEdges(mat: Mat, sigmaColor: Double, inset: Double, skipNot: Boolean = false): Mat {
        val thresh = thresholdImage(mat)
        // The frame lies sense pixels inside the padding, covering the original image edge.
        val dist = inset + sigmaColor
        drawFrame(thresh, f(dist, dist), f(mat.d() - dist, mat.v() - dist), (2 * sigmaColor).toInt(), i(255.0))
        Imgproc.dilate(thresh, thresh, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, j(0.5 * sigmaColor, 0.5 * sigmaColor)))
        Imgproc.erode(thresh, thresh, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, j(sigmaColor, sigmaColor)))
        // Inverting marks the dark foreground as nonzero, which inpaint treats as the area to
        // fill.
        if (!skipNot) Core.bitwise_not(thresh, thresh)

        stepRecorder.debug2({ thresh.h(it) }, DebugUtil.Companion.DebugType.TYPE_RESULT)
        return thresh
    }

    private fun drawFrame(img: Mat, tl: f, br: f, thickness: Int, color: i) {
        val x = thickness.toDouble()
        Imgproc.circle(img, f(tl.a + x, tl.b + x), thickness, color, -1)
        Imgproc.circle(img, f(br.a - x, br.b - x), thickness, color, -1)
        Imgproc.circle(img, f(br.a - x, tl.b + x), thickness, color, -1)
        Imgproc.circle(img, f(tl.a + x, br.b - x), thickness, color, -1)

        // These two lines are where we fill the horizontal and vertical parts of the box
        Imgproc.rectangle(img, f(tl.a + x, tl.b), f(br.a - x, br.b), color, -1)
        Imgproc.rectangle(img, f(tl.a, tl.b + x), f(br.a, br.b - x), color, -1)
    }

    private fun thresholdImage(mat: Mat): Mat {
        val gray = Mat()
        Imgproc.cvtColor(mat, gray, Imgproc.COLOR_BGR2GRAY)
        // With Otsu the given threshold of 128 is ignored and one is picked from the histogram.
        Imgproc.threshold(gray, gray, 128.0, 255.0, Imgproc.THRESH_OTSU)
        stepRecorder.debug2({ gray.h(it) }, DebugUtil.Companion.DebugType.TYPE_RESULT)
        return gray
    }
}
