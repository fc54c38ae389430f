package com.ralmetia.docs

@Retention(AnnotationRetention.SOURCE)
annotation class ScanStepLevels {
    companion object {
        /**
         * Levels run from lowest to highest.
         */
        val levels =
            intArrayOf(1, 2, 3)
    }
}

/** The image filter types a scanned page can use. */
fun IntArray.filterTypes(): IntArray = this
