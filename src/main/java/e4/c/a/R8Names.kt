// Bridges the R8-shortened names that the decompiled code uses to VectorChildFinder's API
// (com.devs.vectorchildfinder; its stand-in is in stubs/src).
package e4.c.a

import com.devs.vectorchildfinder.VectorChildFinder
import com.devs.vectorchildfinder.VectorDrawableCompat

/** VectorChildFinder(context, vectorRes, imageView) */
typealias d = VectorChildFinder

/** findPathByName(pathName) */
fun VectorChildFinder.a(pathName: String): VectorDrawableCompat.VFullPath = findPathByName(pathName)

/** VFullPath.setFillColor(color) */
fun VectorDrawableCompat.VFullPath.g(color: Int) = setFillColor(color)
