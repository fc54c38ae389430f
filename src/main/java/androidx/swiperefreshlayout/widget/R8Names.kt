// Bridges the R8-shortened names that the decompiled code uses to SwipeRefreshLayout's real API.
package androidx.swiperefreshlayout.widget

/** stop() */
fun CircularProgressDrawable.a() = stop()

/** start() */
fun CircularProgressDrawable.b() = start()

/** isRefreshing() */
fun SwipeRefreshLayout.i(): Boolean = isRefreshing
