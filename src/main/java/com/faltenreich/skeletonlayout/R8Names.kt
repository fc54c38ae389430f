// Bridges the R8-shortened names that the decompiled code uses to SkeletonLayout's real API.
package com.faltenreich.skeletonlayout

typealias d = Skeleton

/** showSkeleton() */
fun Skeleton.a() = showSkeleton()

/** showOriginal() */
fun Skeleton.b() = showOriginal()
