/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h

/** OperationName */
typealias o = com.apollographql.apollo.api.OperationName

/** Response */
typealias q<T> = com.apollographql.apollo.api.Response<T>

/** ScalarTypeAdapters */
typealias t = com.apollographql.apollo.api.ScalarTypeAdapters

/** Input */
typealias k<V> = com.apollographql.apollo.api.Input<V>

typealias Input<V> = com.apollographql.apollo.api.Input<V>

typealias Response<T> = com.apollographql.apollo.api.Response<T>

/** toInput() */
fun <T> T.toInput(): com.apollographql.apollo.api.Input<T> = com.apollographql.apollo.api.Input.optional(this)

/** EnumValue.rawValue of an enum that implements EnumValue under its R8 name */
val f.rawValue: String
    get() = a()
