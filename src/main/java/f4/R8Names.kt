// Bridges the R8-shortened names that the decompiled code uses to Dagger's real API.
package f4

typealias a<T> = dagger.Lazy<T>
