// Bridges the R8-shortened names that the decompiled code uses to Android Device Names' real API.
package e4.g.a.a

import com.jaredrummler.android.device.DeviceName

/** DeviceName's static call under its R8 names. */
object b {
    fun d(): String = DeviceName.getDeviceName()
}
