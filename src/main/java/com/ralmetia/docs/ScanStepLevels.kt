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
