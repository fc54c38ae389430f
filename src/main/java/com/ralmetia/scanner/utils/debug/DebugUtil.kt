/*
 * Collects debug images and timings for the scanning pipeline. Images go through one reused
 * canvas, which setSaveSize must size before the first enabled debug2 call. Each call clears the
 * canvas, optionally copies a source in, lets a callback draw, and saves the result under a path
 * numbered by frameIndex. Stopwatches are made on first request per WatchName and shared by all
 * callers, so a start and its stop may sit in different methods.
 */
package com.ralmetia.scanner.utils.debug

import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.DebugType
import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.WatchName
import java.util.Random
import kotlin.math.min
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs

public class DebugUtil(
    public var isEnabled: Boolean = false,
    public val isSaveImages: Boolean = false,
    public var debugType: DebugType? = null,
) {
    private var frameIndex: Int = 0
    private var saveSize: Size? = null
    public var imagePathFormat: String = "test_images/test%d.jpg"
        private set
    private val timers: MutableMap<WatchName, Stopwatch> = mutableMapOf()

    public var minRadius: Int = 4
        private set

    public var debugImage: Mat? = null
        private set

    /**
     * The size only applies when the canvas is first allocated; an existing debugImage keeps its
     * size. minRadius becomes 0.1% of the shorter side, but at least 1: 1920x1080 gives 1 and
     * 4000x3000 gives 3.
     */
    fun setSaveSize(size: Size) {
        this.saveSize = size
        minRadius = (min(size.width, size.height) * 0.001).toInt()
        if (minRadius <= 0) {
            minRadius = 1
        }
    }

    // add a bitmap which does not modify the original
    fun debug2(
        debug_drawing: (Mat) -> Unit,
        debugType: DebugType = DebugType.TYPE_OTHER,
        img: Mat? = null,
    ) {
        // A null debugType accepts every type; otherwise only calls of the matching type draw.
        if (isEnabled && (this.debugType == null || this.debugType == debugType)) {
            if (debugImage == null) {
                val size = saveSize
                    ?: throw IllegalStateException("Save Size must be set before calling debug().")
                debugImage = Mat(size, CvType.CV_8UC3)
            }
            val mat = debugImage

            if (mat != null) {
                // The canvas is shared between calls, so it is cleared first. When img is given,
                // copyTo can reallocate the canvas to img's size and type.
                mat.setTo(COLOR_BLACK)

                img?.copyTo(mat)

                debug_drawing(mat)

                // frameIndex advances on every drawn frame, saved or not, so numbers follow the
                // order of debug calls.
                val path = String.format(imagePathFormat, this.frameIndex)
                if (isSaveImages) {
                    Imgcodecs.imwrite(path, mat)
                }
                this.frameIndex++

            }
        }
    }

    /** Same as debug2. */
    fun debug(debug_drawing: (Mat) -> Unit, debugType: DebugType = DebugType.TYPE_OTHER, img: Mat? = null) =
        debug2(debug_drawing, debugType, img)

    @Suppress("DuplicatedCode")
    public fun resetFrameIndex() {
        frameIndex = 0
    }

    /**
     * Returns the same Stopwatch for a name on every call.
     */
    fun getTimer(name: WatchName): Stopwatch {
        return timers.getOrPut(name) { Stopwatch() }
    }

    /**
     * Running timers report time up to now.
     */
    public fun getTimings(): Map<WatchName, Double> {
        return timers.mapValues { it.value.getSeconds() }
    }

    public fun printTimings() {
        this.getTimings().forEach {
            println(it.key.toString() + "\t" + it.value)
        }
        // WATCH_TOTAL is created here if absent, and a timer with no starts gives NaN (0 seconds
        // over 0 starts).
        println("FPS: " + this.getTimer(WatchName.WATCH_TOTAL).getRate())
    }

    fun resetTimers() {
        // Timers stay in the map with zero time and count.
        timers.values.forEach {
            it.reset()
        }
    }

    public companion object {

        /**
         * Values are in OpenCV's B, G, R order, so (255, 255, 0) is cyan.
         */
        private val COLOR_CYAN: Scalar = Scalar(255.0, 255.0, 0.0)
        private val COLOR_MAGENTA: Scalar = Scalar(255.0, 0.0, 255.0)
        private val COLOR_YELLOW: Scalar = Scalar(0.0, 255.0, 255.0)
        private val COLOR_RED: Scalar = Scalar(0.0, 0.0, 255.0)
        private val COLOR_GREEN: Scalar = Scalar(0.0, 255.0, 0.0)
        private val COLOR_BLUE: Scalar = Scalar(255.0, 0.0, 0.0)
        private val COLOR_ORANGE: Scalar = Scalar(0.0, 100.0, 255.0)
        private val COLOR_WHITE: Scalar = Scalar(255.0, 255.0, 255.0)
        private val COLOR_BLACK: Scalar = Scalar(0.0, 0.0, 0.0)
        private val COLOR_GRAY: Scalar = Scalar(128.0, 128.0, 128.0)

        private val PALETTE: List<Scalar> = listOf(
            COLOR_CYAN,
            COLOR_MAGENTA,
            COLOR_YELLOW,
            COLOR_RED,
            COLOR_GREEN,
            COLOR_BLUE,
            COLOR_ORANGE
        )

        public val gray: Scalar
            get() = COLOR_GRAY

        public val white: Scalar
            get() = COLOR_WHITE

        public val palette: List<Scalar>
            get() = PALETTE

        private val random: Random = Random()

        fun getRandom(): Scalar = randomColor()

        fun randomColor(): Scalar {
            // nextInt(206) yields 0..205, so each channel falls in 50..255.
            val r: Int = 50 + random.nextInt(206)
            val g: Int = 50 + random.nextInt(206)
            val b: Int = 50 + random.nextInt(206)
            return Scalar(r.toDouble(), g.toDouble(), b.toDouble())
        }

        enum class DebugType {
            TYPE_MASK,
            TYPE_SEGMENTATION,
            TYPE_CONTOURS,
            TYPE_EDGE_ANGLES,
            TYPE_MAIN_EDGES,
            TYPE_RESULT,
            TYPE_OTHER
        }

        enum class WatchName {
            WATCH_TOTAL,
            WATCH_PROCESS,
            WATCH_PREPROCESS,
            WATCH_SEGMENT,
            WATCH_CONTOUR,
            WATCH_SEG_MASK,
            WATCH_EDGES,
            WATCH_OTHER
        }
    }
}
