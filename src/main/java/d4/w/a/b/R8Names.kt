// Bridges the R8-shortened names that the decompiled code uses to SwipeRefreshLayout's real API.
package d4.w.a.b

typealias a = androidx.swiperefreshlayout.widget.CircularProgressDrawable
