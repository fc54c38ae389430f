// Bridges the R8-shortened names that the decompiled code uses to Retrofit's real API.
package retrofit2

/** body() */
fun <T> Response<T>.a(): T? = body()
