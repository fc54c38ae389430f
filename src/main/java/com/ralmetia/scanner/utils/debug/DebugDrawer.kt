/*
 * Segments an image into a region grown from a center seed and a region grown from the corners,
 * using OpenCV's watershed. segment seeds a 32-bit marker image through drawMarkers, floods it,
 * and writes a binary mask back over the input. Seeding and flooding are timed through the shared
 * DebugUtil stopwatches.
 */
package com.ralmetia.scanner.utils.debug

import kotlin.math.min
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

class DebugDrawer(
    private val debugUtil: DebugUtil,
) {

    /**
     * Seeds are label values: 255 for a disc at the outline's center, or at the image center when
     * outline is null, and 127 for discs on the four corners. Radii scale with the shorter side,
     * so on a 1000x800 image a ratio of 0.1 gives 80 pixels.
     */
    private fun drawMarkers(
        img: Mat,
        markerRadiusRatio: Double,
        markerThicknessRatio: Double,
        outline: DocumentOutline?,
    ) {
        val size = img.size()
        val minDim = min(size.width, size.height)
        val circleSize: Int = (markerRadiusRatio * minDim).toInt()
        val markerSize: Int = (markerThicknessRatio * minDim).toInt()
        val whiteColor: Scalar = Scalar(255.0)
        val grayColor: Scalar = Scalar(127.0)
        val center = outline?.center ?: Point(size.width * 0.5, size.height * 0.5)

        Imgproc.circle(
            img,
            center,
            circleSize,
            whiteColor,
            -1
        )
        // This section adds gray points on the edges of the image.
        listOf<Point>(
            Point(0.0, 0.0),
            Point(0.0, size.height),
            Point(size.width, 0.0),
            Point(size.width, size.height),
        ).forEach {
            Imgproc.circle(img, it, markerSize, grayColor, Imgproc.FILLED)
        }

    }

    public fun segment(
        img: Mat,
        markerRadiusRatio: Double,
        markerThicknessRatio: Double,
        outline: DocumentOutline?
    ) {
        // Zero marks unknown pixels, so only the seeded discs start out labelled.
        val markers = Mat(img.size(), CvType.CV_32SC1, Scalar(0.0))

        this.debugUtil.getTimer(DebugUtil.Companion.WatchName.WATCH_SEG_MASK).start()
        drawMarkers(
            markers,
            markerRadiusRatio,
            markerThicknessRatio,
            outline = outline
        )
        this.debugUtil.getTimer(DebugUtil.Companion.WatchName.WATCH_SEG_MASK).stop()

        this.debugUtil.debug2(
            { drawMarkers(it, markerRadiusRatio, markerThicknessRatio, outline) },
            DebugUtil.Companion.DebugType.TYPE_MASK,
        )

        this.debugUtil.getTimer(DebugUtil.Companion.WatchName.WATCH_SEGMENT).start()
        // img must be 8-bit with 3 channels, as watershed requires.
        Imgproc.watershed(img, markers)
        this.debugUtil.getTimer(DebugUtil.Companion.WatchName.WATCH_SEGMENT).stop()

        // Labels are 255 for the center region, 127 for the corners and -1 on borders. The
        // conversion keeps one channel and saturates -1 to 0, and the threshold then keeps only
        // 255.
        markers.convertTo(img, CvType.CV_8UC3)

        Imgproc.threshold(
            img,
            img,
            254.0,
            255.0,
            Imgproc.THRESH_BINARY
        )

        // img is single-channel here, so it is expanded to BGR.
        this.debugUtil.debug2({
            img.copyTo(it)
            Imgproc.cvtColor(it, it, Imgproc.COLOR_GRAY2BGR)
        }, DebugUtil.Companion.DebugType.TYPE_SEGMENTATION)

        markers.release()
    }
}
