/*
 * Fills dark regions along an image's edges, such as background left around a cropped page, by
 * repainting them from the image's interior. denoise pads the image with a black border.
 * cleanupEdges then builds a mask from an Otsu threshold, in which an inset rounded box is forced
 * white before inversion, so only dark pixels near the edges and the padding get marked. Telea
 * inpainting repaints the marked pixels, and the padding is cropped off again. Every size scales
 * with sensitivity times the longer side.
 */
package com.ralmetia.scanner.utils

import com.ralmetia.scanner.utils.debug.DebugUtil
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.photo.Photo
import org.opencv.core.Point
import org.opencv.core.Rect

class ImageDenoiser {
    private val stepRecorder = DebugUtil()


    fun denoise(src: Mat, sensitivity: Double = 0.012): Mat {
        val output = Mat()
        // For example, a 1000×800 image at 0.012 gives sense 12 and pad 6, so the padded image is
        // 1012×812.
        val sense = sensitivity * Math.max(src.width(), src.height())
        val pad: Double = (0.5 * sense).toInt().toDouble()
        Core.copyMakeBorder(src, output, pad.toInt(), pad.toInt(), pad.toInt(), pad.toInt(), Core.BORDER_CONSTANT)
        stepRecorder.setSaveSize(output.size())
        val filtered = cleanupEdges(output, sense, pad)
        val output2 = Mat()
        // The inpaint radius is sense pixels, and only the nonzero pixels of the mask are
        // replaced.
        Photo.inpaint(output, filtered, output2, sense, Photo.INPAINT_TELEA)

        // Cropping at (pad, pad) with the source size removes exactly the added border, so the
        // result matches src in size.
        val rect = Rect(Point(pad, pad), src.size())
        val cropped = Mat(output2, rect)
        stepRecorder.debug2({ cropped.copyTo(it) }, DebugUtil.Companion.DebugType.TYPE_RESULT)
        output2.release()
        filtered.release()
        output.release()
        return cropped
    }

    /**
     * Fill in the border, and inset the border edge
     */
    private fun cleanupEdges(mat: Mat, sigmaColor: Double, inset: Double, skipNot: Boolean = false): Mat {
        val thresh = thresholdImage(mat)
        val dist = inset + sigmaColor
        // With sense 12 and pad 6, dist is 18, so the box spans (18,18) to (width−18, height−18)
        // with corner radius 24.
        drawFrame(thresh, Point(dist, dist), Point(mat.cols() - dist, mat.rows() - dist), (2 * sigmaColor).toInt(), Scalar(255.0))
        // Dilating by half of sense and then eroding by a full sense shrinks the white areas
        // overall, which widens the dark regions that become the mask.
        Imgproc.dilate(thresh, thresh, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(0.5 * sigmaColor, 0.5 * sigmaColor)))
        Imgproc.erode(thresh, thresh, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, Size(sigmaColor, sigmaColor)))
        if (!skipNot) Core.bitwise_not(thresh, thresh)

        stepRecorder.debug2({ thresh.copyTo(it) }, DebugUtil.Companion.DebugType.TYPE_RESULT)
        return thresh
    }

    private fun drawFrame(img: Mat, tl: Point, br: Point, thickness: Int, color: Scalar) {
        val x = thickness.toDouble()
        // The circles, of radius thickness and centered that far in from each corner, round off
        // the filled box drawn below.
        Imgproc.circle(img, Point(tl.x + x, tl.y + x), thickness, color, Imgproc.FILLED)
        Imgproc.circle(img, Point(br.x - x, br.y - x), thickness, color, Imgproc.FILLED)
        Imgproc.circle(img, Point(br.x - x, tl.y + x), thickness, color, Imgproc.FILLED)
        Imgproc.circle(img, Point(tl.x + x, br.y - x), thickness, color, Imgproc.FILLED)

        // These two lines are where we fill the horizontal and vertical parts of the box
        Imgproc.rectangle(img, Point(tl.x + x, tl.y), Point(br.x - x, br.y), color, Imgproc.FILLED)
        Imgproc.rectangle(img, Point(tl.x, tl.y + x), Point(br.x, br.y - x), color, Imgproc.FILLED)
    }

    private fun thresholdImage(mat: Mat): Mat {
        val gray = Mat()
        Imgproc.cvtColor(mat, gray, Imgproc.COLOR_BGR2GRAY)
        // With THRESH_OTSU the 128 is ignored and the threshold is chosen from the histogram, so
        // every pixel becomes 0 or 255.
        Imgproc.threshold(gray, gray, 128.0, 255.0, Imgproc.THRESH_OTSU)
        stepRecorder.debug2({ gray.copyTo(it) }, DebugUtil.Companion.DebugType.TYPE_RESULT)
        return gray
    }
}
