/*
 * Initializes OpenCV through OpenCVLoader.initDebug at construction and logs only on success;
 * ensureLoaded just logs, so the loading happens in the constructor.
 */
package com.ralmetia.scanner.utils

import android.annotation.SuppressLint
import android.util.Log
import org.opencv.android.OpenCVLoader

@SuppressLint("LogNotTimber")
class OpenCvLoader {
    init {
        if (OpenCVLoader.initDebug(false)) {
            Log.e("opencv loading", " - true")
        }
    }

    fun ensureLoaded() {
        Log.e("opencv loaded ensured", " - true")
    }

}
