// Stand-in for OpenCV's Android-only org.opencv.android.OpenCVLoader, for running on the JVM under
// Robolectric: the natives come from org.openpnp:opencv (Linux x86_64 and ARMv8 builds of the same
// org.opencv API) instead of the Android library's libopencv_java4.so.
package org.opencv.android

/** Loads OpenCV's native library once, so the org.opencv classes can be used. */
object OpenCVLoader {
    @Volatile
    private var loaded = false

    /**
     * Loads the natives; true when they are loaded (now or before), false when they cannot be.
     * [initCuda] asks for CUDA as well, which these builds do not have; it is ignored.
     */
    @JvmStatic
    @Synchronized
    fun initDebug(initCuda: Boolean): Boolean {
        if (!loaded) {
            loaded = try {
                nu.pattern.OpenCV.loadLocally()
                true
            } catch (e: Throwable) {
                false
            }
        }
        return loaded
    }
}
