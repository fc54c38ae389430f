/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14), for the files that call them on the real reader and writer
 * types (the R8-named types in e4.a.a.h.v carry the same names as members).
 */
package com.apollographql.apollo.api.internal

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarType
import e4.a.a.h.r

/** ResponseReader.readCustomType */
fun <T : Any> ResponseReader.c(field: ResponseField): T? = readCustomType(r.custom(field))

/** ResponseWriter.writeCustom */
fun ResponseWriter.b(field: ResponseField, value: Any?) = writeCustom(r.custom(field), value)
