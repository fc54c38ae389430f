// Bridges the R8-shortened names that the decompiled code uses to kotlinx.coroutines' real API.
package kotlinx.coroutines

typealias g1 = Dispatchers

/** Dispatchers.IO (the background dispatcher) */
fun Dispatchers.b(): CoroutineDispatcher = Dispatchers.IO

/** Dispatchers.Default */
fun Dispatchers.a(): CoroutineDispatcher = Dispatchers.Default

/** Dispatchers.Main */
fun Dispatchers.c(): CoroutineDispatcher = Dispatchers.Main
