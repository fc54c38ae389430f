// A stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which is not served here, for running
// under Robolectric. Written from the app's calls: the result of one runtime permission request.
package com.tbruyelle.rxpermissions2

/**
 * One permission's answer: whether it is granted, and, when it is not, whether the system would
 * still show its rationale (that is, whether the user may be asked again).
 */
class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean = false
) {
    override fun toString() =
        "Permission{name='$name', granted=$granted, shouldShowRequestPermissionRationale=$shouldShowRequestPermissionRationale}"
}
