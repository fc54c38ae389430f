/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h

/** EnumValue.rawValue of an enum that implements EnumValue under its R8 name */
val f.rawValue: String
    get() = a()
