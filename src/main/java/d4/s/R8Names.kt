// Bridges the R8-shortened names that the decompiled code uses to Paging's real API.
package d4.s

/**
 * PagedList.BoundaryCallback (R8 name a1.a) under its R8 member names: c() = onZeroItemsLoaded,
 * a(itemAtEnd) = onItemAtEndLoaded.
 */
abstract class a1BoundaryCallback<T : Any> : androidx.paging.PagedList.BoundaryCallback<T>() {
    abstract fun c()

    abstract fun a(itemAtEnd: T)

    override fun onZeroItemsLoaded() = c()

    override fun onItemAtEndLoaded(itemAtEnd: T) = a(itemAtEnd)
}
