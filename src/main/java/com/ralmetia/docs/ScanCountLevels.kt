package com.ralmetia.docs

/**
 * Source retention only: the annotation marks allowed values and is gone after compilation.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ScanCountLevels {
    companion object {
        /**
         * Levels run from highest to lowest.
         */
        val levels =
            intArrayOf(5, 4, 3, 2, 1)
    }
}

/** The stored file types of a scanned page (final image, cleaned crop, crop, thumbnail, original). */
fun IntArray.fileTypes(): IntArray = this
