/*
 * Finds a document quadrilateral in a camera frame. The frame is shrunk to at most 640 px on its
 * long side and segmented, its largest contour is turned into edge lines, and neighbouring lines
 * are intersected into corners. The outline is accepted only with four convex, well-proportioned
 * corners. Results pass through a five-entry history before the corners are scaled back to the
 * source frame. Stage timings and debug overlays go through the shared tracer, and the injected
 * loader must be set before detect runs.
 */
package com.ralmetia.scanner.utils.debug

import com.ralmetia.scanner.utils.OpenCvLoader
import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.DebugType
import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.WatchName.WATCH_CONTOUR
import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.WatchName.WATCH_EDGES
import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.WatchName.WATCH_PREPROCESS
import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.WatchName.WATCH_PROCESS
import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.WatchName.WATCH_TOTAL
import javax.inject.Inject
import kotlin.math.max
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class OutlineDetector {
    @Inject
    lateinit var openCVLoaderUtil: OpenCvLoader

    val tracer = DebugUtil()
    private val processor = DebugDrawer(tracer)
    private val finder = ContourFinder(tracer)
    private val edgeFinder = QuadDetector(tracer)
    private val history = RingBuffer<DocumentOutline>(5)
    private val targetSize: Double = 640.0

    fun clearHistory() {
        history.clear()
    }

    fun detect(src: Mat, noMemory: Boolean = false): DocumentOutline? {
        // OpenCV must be loaded before any Mat operation below.
        openCVLoaderUtil.ensureLoaded()
        tracer.getTimer(WATCH_TOTAL).start()
        tracer.resetFrameIndex()

        tracer.setSaveSize(src.size())
        tracer.getTimer(WATCH_PREPROCESS).start()
        val mat = downscale(src)
        tracer.getTimer(WATCH_PREPROCESS).stop()

        tracer.setSaveSize(mat.size())
        tracer.getTimer(WATCH_PROCESS).start()
        // The previous outline is passed to segmentation as a hint only when memory is off or the
        // history is mostly filled. Both windows are 0.1.
        val detected = detectOutline(
            mat, 0.1, 0.1, if (noMemory || history.isMostlyFilled) history.last else null
        )
        // This frame's result is pushed even when it is null.
        history.push(detected)
        tracer.getTimer(WATCH_PROCESS).stop()

        // With memory on, the caller gets the history's last entry rather than this frame's
        // result, and gets null until the history is mostly filled.
        val outline = if (noMemory) {
            detected
        } else {
            if (history.isMostlyFilled) {
                history.last
            } else {
                null
            }
        }

        val output: DocumentOutline? = scaleOutline(src.size(), mat.size(), outline)
        // This is released only after its size has been read for scaling.
        mat.release()

        tracer.getTimer(WATCH_TOTAL).stop()
        return output
    }

    private fun linesToCorners(lines: List<Line>): List<Point> {
        val corners = mutableListOf<Point>()
        for (idx in lines.indices) {
            val next = lines[(idx + 1) % lines.size]
            val current = lines[idx]
            // Corner i is where line i meets line i+1, wrapping to the first line. A pair without
            // an intersection adds no corner, which later fails the four-corner check.
            val corner = Line.intersection(current, next)
            if (corner != null) corners.add(corner)
        }
        return corners.toList()
    }

    private fun scaleOutline(size: Size, size2: Size, outline: DocumentOutline?): DocumentOutline? {
        // The width ratio alone is used because downscale applies one factor to both axes. For
        // example, 1920 wide scaled to 640 gives 3, so (100, 50) maps to (300, 150).
        val scale = size.width / size2.width
        if (outline == null) return null
        return DocumentOutline(outline.corners.map { Point(it.x * scale, it.y * scale) })
    }

    private fun downscale(mat: Mat): Mat {
        val dst = Mat()
        val maxDimension = max(mat.cols(), mat.rows()).toDouble()
        // For example, 1920x1080 gives scale 640/1920 = 1/3 and a 640x360 result. Frames already
        // within 640 are copied, so the caller can release the returned Mat without freeing src.
        if (maxDimension > targetSize) {
            val scale = targetSize / maxDimension
            Imgproc.resize(mat, dst, Size(), scale, scale, Imgproc.INTER_AREA)
        } else {
            mat.copyTo(dst)
        }
        return dst
    }

    private fun detectOutline(mat: Mat, locationWindow: Double, sizeWindow: Double, lastOutline: DocumentOutline?): DocumentOutline? {
        var returnLines: List<Line>? = null

        // Segmentation and contour search run on this copy, leaving mat for the result overlay.
        val img: Mat = Mat().also { mat.copyTo(it) }

        processor.segment(img, locationWindow, sizeWindow, lastOutline)
        tracer.getTimer(WATCH_CONTOUR).start()
        val maxContour = finder.findLargestContour(img)
        tracer.getTimer(WATCH_CONTOUR).stop()

        if (maxContour != null) {
            tracer.getTimer(WATCH_EDGES).start()
            returnLines = edgeFinder.detect(maxContour, img.size())
            tracer.getTimer(WATCH_EDGES).stop()
        }

        tracer.debug2({
            if (returnLines != null) {
                returnLines.forEachIndexed { idx, line ->
                    Imgproc.line(it, line.start, line.end, DebugUtil.palette[idx], tracer.minRadius * 4)
                }
            }
        }, DebugType.TYPE_MAIN_EDGES)

        val outline = returnLines?.let { lines ->
            // Convert lines to corners
            val corners = linesToCorners(lines)
            val newOutline = DocumentOutline(corners)
            newOutline
        }

        tracer.debug2({
            outline?.corners?.forEach { corner ->
                Imgproc.circle(it, corner, tracer.minRadius * 4, DebugUtil.white, Imgproc.FILLED)
            }
        }, DebugType.TYPE_RESULT, mat)

        img.release()

        // The checks short-circuit, so convexity and proportions are only tested on four-corner
        // outlines.
        return if (outline == null || outline.corners.size != 4 || !outline.isConvex()
                || !outline.isWellProportioned()
            ) {
            null
        } else outline
    }
}
