/*
 * Picks up to four sides of a quadrilateral from a contour. detect splits the contour into
 * segments, drops those hugging the image border, and keeps one longest segment per dominant
 * direction. It then assigns every segment to the nearest kept direction and groups the segments
 * by that direction. It rejects the contour when there are too few directions or the lengths vary
 * too little; otherwise it replaces each group with its longest merged run. debugUtil receives a
 * drawing of the direction clusters.
 */
package com.ralmetia.scanner.utils.debug

import com.ralmetia.scanner.utils.debug.Line.LineGeometry
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.core.MatOfPoint2f
import org.opencv.imgproc.Imgproc

class QuadDetector(private val debugUtil: DebugUtil) {

    fun detect(
        contour: MatOfPoint2f,
        imgSize: Size
    ): List<Line>? {

        val lines = contour.contourToLines()

        // The border margin grows with image size: a smaller side of 1080 gives ceil(3.03) = 4
        // pixels.
        val threshold = ceil(log10(min(imgSize.width, imgSize.height)))
        val imageRemainingLines = mutableListOf<Line>()

        for (line in lines) {
            if (!line.isNearBorder(imgSize, threshold)) {
                imageRemainingLines.add(line)
            }
        }

        if (imageRemainingLines.isEmpty()) {
            return null
        }

        val selectedLines =
            selectDominantLines(
                imageRemainingLines,
                4
            )

        // Segments no longer than 20% of the shortest chosen line are left out of every group.
        val threshold2 =
            minLengthScaled(
                selectedLines,
                0.2
            )

        // With fewer than four directions, no quadrilateral is returned.
        if (selectedLines.size < 4) {
            return null
        }

        // Each remaining segment gets the index 0..3 of the chosen line whose unit direction is
        // nearest by Manhattan distance; directions are signed, so segments running in opposite
        // directions lie far apart.
        val minimumDistanceIndexes =
            selectedLines.nearestIndices(
                imageRemainingLines,
                LineDirectionMapper,
                ManhattanDistance
            )

        debugUtil.debug2(
            {
                drawDetection(
                    it,
                    imageRemainingLines,
                    minimumDistanceIndexes,
                    threshold2
                )
            },
            DebugUtil.Companion.DebugType.TYPE_EDGE_ANGLES
        )


        val groupedLines =
            groupByClusterIndex(
                imageRemainingLines,
                minimumDistanceIndexes,
                threshold2
            )

        // This is 15% of the larger side, for example 288 for 1920.
        val maxDimension =
            max(
                imgSize.width,
                imgSize.height
            ) * 0.15

        val lengths =
            imageRemainingLines.
            map { it.length }

        // This is the sample variance of the segment lengths; a value below maxDimension rejects
        // the contour.
        val v =
            variance(lengths)

        if (v < maxDimension){
            return null
        }

        val ret = mutableListOf<Line>()

        // Empty groups are skipped, so the result can hold fewer than four lines.
        for (i in groupedLines) {
            if (i.isNotEmpty()) {
                ret.add(longestMergedLine(i))
            }
        }

        return ret

    }

    /**
     * Draws a direction chart at the image centre. It has an inner circle with a radius of 7.5% of
     * the smaller side, an outer circle 0.6 × minimumLengthScaled beyond it, and a cross. Each
     * segment becomes a ray from the inner circle along its angle, 0.6 × its length long, coloured
     * by its cluster index.
     */
    private fun drawDetection(
        img : Mat,
        lines : List<Line>,
        minimumDistanceIndexes : List<Int>,
        minimumLengthScaled : Double
    ) {

        val type2sideLength =
            0.075 * min(img.rows(), img.cols())

        val centerPoint =
            Point(
                img.cols() * 0.5,
                img.rows() * 0.5
            )

        Imgproc.circle(
            img,
            centerPoint,
            type2sideLength.toInt(),
            DebugUtil.gray,
            debugUtil.minRadius
        )

        Imgproc.circle(
            img,
            centerPoint,
            type2sideLength.toInt() + (minimumLengthScaled * 0.6).toInt(),
            DebugUtil.gray,
            debugUtil.minRadius
        )

        Imgproc.line(
            img,
            Point(centerPoint.x + type2sideLength, centerPoint.y),
            Point(centerPoint.x - type2sideLength, centerPoint.y),
            DebugUtil.gray,
            debugUtil.minRadius
        )

        Imgproc.line(
            img,
            Point(centerPoint.x, centerPoint.y + type2sideLength),
            Point(centerPoint.x, centerPoint.y - type2sideLength),
            DebugUtil.gray,
            debugUtil.minRadius
        )


        for ((index, line) in lines.withIndex()) {

            // The reference list is nonempty here, so no index is -1.
            val color = DebugUtil.palette[minimumDistanceIndexes[index]]

            Imgproc.line(
                img,
                Point(
                    centerPoint.x + type2sideLength * sin(line.angle),
                    centerPoint.y + type2sideLength * cos(line.angle)
                ),
                Point(
                    centerPoint.x + (type2sideLength + (lines[index].length * 0.6).toInt()) * sin(line.angle),
                    centerPoint.y + (type2sideLength + (lines[index].length * 0.6).toInt()) * cos(line.angle)
                ),
                color,
                debugUtil.minRadius
            )

        }
    }

    // Returns the index of the last line in the connected, nearly straight run beginning at startIndex.
    private fun findRunEnd(
        lines: List<Line>,
        startIndex : Int,
        type3angleTolerance: Double
    ): Int {

        // startIndex must be below lines.size, or next() throws.
        val dirIter = lines.listIterator(startIndex)
        var line = dirIter.next()
        val initialStart = line.start
        var currentEnd = line.end

        outer@ while (dirIter.hasNext()) {
            val nextLine = dirIter.next()
            val a = LineGeometry.angleBetween(line, nextLine)
            val b = abs(Math.toDegrees(a))

            if(b > type3angleTolerance){
                // Prints each over-tolerance angle, in degrees, to standard output.
                println(b)
            }

            // The run stops when the next line does not begin within 4 units of the current end,
            // when the run has come back to its own start, or when consecutive lines turn by more
            // than the tolerance.
            if (
                !nextLine.start.pointsClose(currentEnd) ||
                initialStart.pointsClose(currentEnd) ||
                b > type3angleTolerance
            ){
                dirIter.previous()
                break@outer
            }
            currentEnd = nextLine.end
            line = nextLine
        }

        // If the loop ran out of lines, nextIndex is lines.size, so the last index is returned.
        return dirIter.nextIndex() - 1
    }

    private fun selectDominantLines(
        lines: List<Line>,
        numDirections : Int
    ): List<Line> {

        val lineResult = mutableListOf<Line>()

        // Descending by squared length, so first() below is the longest remaining line.
        var linesRemaining = lines.sortedWith(LengthComparator<Line>()).reversed()

        // Each pick removes a wedge of ±π/numDirections around its angle, which is ±45° for four
        // directions.
        val directionDivisor = PI/numDirections

        for (i in 1..numDirections) {

            if (linesRemaining.isEmpty()) {
                break
            }

            val angleNormalized = linesRemaining.first().angle
            val upperAngle = angleNormalized + directionDivisor
            val lowerAngle = angleNormalized - directionDivisor

            val tempLins = mutableListOf<Line>()

            for (line in linesRemaining) {
                // isAngleBetween handles the wrap: an angle of 0.1 gives bounds of -0.685 and
                // 0.885, normalized to 5.598 and 0.885, so both [0, 0.885] and [5.598, 2π] are
                // removed. The picked line lies inside its own wedge and is removed too.
                if (!isAngleBetween(line.angle, lowerAngle, upperAngle)) {
                    tempLins.add(line)
                }
            }

            lineResult.add(linesRemaining.first())
            linesRemaining = tempLins

        }

        val toReturn = mutableListOf<Line>()

        // Returns the picks in input order; membership uses Line.equals, so every input line with
        // the same endpoints as a pick is kept.
        for (line in lines) {
            if (line in lineResult) {
                toReturn.add(line)
            }
        }

        return toReturn
    }

    private fun minLengthScaled(
        lines: List<Line>,
        factor:Double
    ): Double {
        // An empty list gives 0.0.
        val min = lines.minByOrNull{it.length}?.length ?: 0.0
        return factor * min
    }

    private fun groupByClusterIndex(
        lines: List<Line>,
        minimumDistanceIndexes : List<Int>,
        minLengthThreshold : Double
    ): List<List<Line>> {

        // Makes one bucket per index from 0 to the highest; an empty index list still yields one
        // bucket.
        val maxGroup = minimumDistanceIndexes.maxOrNull() ?: 0

        val mutableList : MutableList<MutableList<Line>> = mutableListOf()

        for (i in 0..maxGroup) {
            mutableList.add(mutableListOf())
        }

        for ((index,value) in lines.withIndex()) {

            // Only segments strictly longer than the threshold join a group.
            val condition =
                value.length > minLengthThreshold

            if(condition)
                mutableList[minimumDistanceIndexes[index]]
                    .add(value)
        }

        return mutableList
    }

    // For each element of lines, the index of the receiver element whose mapped value is nearest, or -1.
    private fun <T1,T2> List<T1>.nearestIndices (
        lines: List<T1>,
        lineDirectionMapper : (T1) -> T2,
        distanceMeasurementAlgorithm : (T2,T2) -> Double
    ) : List<Int> {

        // Ties go to the lowest index because minByOrNull keeps the first minimum; an empty
        // receiver gives -1 for every element.
        val result = mutableListOf<Int>()

        val mappedDirectionsA = map(lineDirectionMapper)
        val mappedDirectionsB = lines.map(lineDirectionMapper)

        for (dirB in mappedDirectionsB) {
            val nearestLineIndex =
                mappedDirectionsA.
                mapIndexed { index, not ->
                    Pair(
                        index,
                        distanceMeasurementAlgorithm(dirB,not)
                    )
                }.minByOrNull {
                    it.second
                }?.first ?: -1

            result.add(nearestLineIndex)
        }

        return result

    }

    private fun longestMergedLine(lines : List<Line>) : Line {

        val linesMerged = mutableListOf<Line>()

        // Splits the group into consecutive connected runs with a 20° tolerance and replaces each
        // run with a segment from its first start to its last end. fr always advances because
        // findRunEnd returns at least fr. The list must be nonempty.
        var fr = 0
        while (fr < lines.size) {
            val extendedIndex = findRunEnd(lines,fr,20.0)
            linesMerged.add(Line(lines[fr].start,lines[extendedIndex].end))
            fr = extendedIndex + 1
        }

        return linesMerged.maxByOrNull { it.lengthSquared } ?: lines[0]
    }

    private fun variance(list : List<Double>) : Double {

        // Divides by size - 1 for the sample variance: lengths 2, 4, 6 give a mean of 4, squared
        // deviations summing to 8, and a result of 4.
        val mean = list.sum() / list.size

        val sum =
            list.map {
                var a = it - mean
                a*a
            }.sum()

        return sum/(list.size - 1)

    }

}
