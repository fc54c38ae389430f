// Bridges the R8-shortened names that the decompiled code uses to RxPermissions' real API.
package e4.i.a

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

typealias a = Permission
typealias b = RxPermissions

/** request(permissions) */
fun RxPermissions.m(vararg permissions: String) = request(*permissions)

/** requestEach(permissions) */
fun RxPermissions.n(vararg permissions: String) = requestEach(*permissions)

/** granted */
val Permission.b: Boolean get() = granted

/** shouldShowRequestPermissionRationale */
val Permission.c: Boolean get() = shouldShowRequestPermissionRationale
