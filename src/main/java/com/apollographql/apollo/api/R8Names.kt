/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package com.apollographql.apollo.api

/** Input.value */
val <V> Input<V>.b: V?
    get() = value

/** Input.defined */
val <V> Input<V>.c: Boolean
    get() = defined

/** Input.absent() */
fun <V> Input.Companion.a(): Input<V> = absent()

/** Input.fromNullable(value) */
fun <V> Input.Companion.b(value: V?): Input<V> = fromNullable(value)

/** Input.optional(value) */
fun <V> Input.Companion.c(value: V?): Input<V> = optional(value)

/** Response.data */
fun <T> Response<T>.b(): T? = data

/** ResponseField.forBoolean */
fun ResponseField.Companion.a(responseName: String, fieldName: String, arguments: Map<String, Any?>?, optional: Boolean,
    conditions: List<ResponseField.Condition>?): ResponseField = forBoolean(responseName, fieldName, arguments, optional, e4.a.a.h.r.conditions(conditions))

/** ResponseField.forCustomType */
fun ResponseField.Companion.b(responseName: String, fieldName: String, arguments: Map<String, Any?>?, optional: Boolean,
    scalarType: ScalarType, conditions: List<ResponseField.Condition>?): ResponseField.CustomTypeField =
    forCustomType(responseName, fieldName, arguments, optional, scalarType, e4.a.a.h.r.conditions(conditions))

/** ResponseField.forDouble */
fun ResponseField.Companion.c(responseName: String, fieldName: String, arguments: Map<String, Any?>?, optional: Boolean,
    conditions: List<ResponseField.Condition>?): ResponseField = forDouble(responseName, fieldName, arguments, optional, e4.a.a.h.r.conditions(conditions))

/** ResponseField.forEnum */
fun ResponseField.Companion.d(responseName: String, fieldName: String, arguments: Map<String, Any?>?, optional: Boolean,
    conditions: List<ResponseField.Condition>?): ResponseField = forEnum(responseName, fieldName, arguments, optional, e4.a.a.h.r.conditions(conditions))

/** ResponseField.forFragment */
fun ResponseField.Companion.e(responseName: String, fieldName: String, conditions: List<ResponseField.Condition>?): ResponseField =
    forFragment(responseName, fieldName, e4.a.a.h.r.conditions(conditions))

/** ResponseField.forInt */
fun ResponseField.Companion.f(responseName: String, fieldName: String, arguments: Map<String, Any?>?, optional: Boolean,
    conditions: List<ResponseField.Condition>?): ResponseField = forInt(responseName, fieldName, arguments, optional, e4.a.a.h.r.conditions(conditions))

/** ResponseField.forList */
fun ResponseField.Companion.g(responseName: String, fieldName: String, arguments: Map<String, Any?>?, optional: Boolean,
    conditions: List<ResponseField.Condition>?): ResponseField = forList(responseName, fieldName, arguments, optional, e4.a.a.h.r.conditions(conditions))

/** ResponseField.forObject */
fun ResponseField.Companion.h(responseName: String, fieldName: String, arguments: Map<String, Any?>?, optional: Boolean,
    conditions: List<ResponseField.Condition>?): ResponseField = forObject(responseName, fieldName, arguments, optional, e4.a.a.h.r.conditions(conditions))

/** ResponseField.forString */
fun ResponseField.Companion.i(responseName: String, fieldName: String, arguments: Map<String, Any?>?, optional: Boolean,
    conditions: List<ResponseField.Condition>?): ResponseField = forString(responseName, fieldName, arguments, optional, e4.a.a.h.r.conditions(conditions))

/** EnumValue.rawValue */
fun EnumValue.a(): String = rawValue

/** Input.Companion, reached as Input.a */
val Input.Companion.a: Input.Companion
    get() = this
