package com.ralmetia.scanner.utils

import org.opencv.core.Point

class CornerPoints {
    /**
     * Four corners in order around the quadrilateral; consecutive entries form its edges.
     */
    var corners = arrayOf(Point(), Point(), Point(), Point())
}
