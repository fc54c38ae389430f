/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14), for the files that call them on the real reader and writer
 * types (the R8-named types in e4.a.a.h.v carry the same names as members).
 */
package com.apollographql.apollo.api.internal

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarType
import e4.a.a.h.r

/** ResponseReader.readString */
fun ResponseReader.j(field: ResponseField): String? = readString(field)

/** ResponseReader.readInt */
fun ResponseReader.e(field: ResponseField): Int? = readInt(field)

/** ResponseReader.readBoolean */
fun ResponseReader.h(field: ResponseField): Boolean? = readBoolean(field)

/** ResponseReader.readCustomType */
fun <T : Any> ResponseReader.c(field: ResponseField): T? = readCustomType(r.custom(field))

/** ResponseReader.readObject */
fun <T : Any> ResponseReader.d(field: ResponseField, block: (ResponseReader) -> T): T? = readObject(field, block)

/** ResponseReader.readFragment */
fun <T : Any> ResponseReader.b(field: ResponseField, block: (ResponseReader) -> T): T? = readFragment(field, block)

/** ResponseReader.readList */
fun <T : Any> ResponseReader.k(field: ResponseField, block: (ResponseReader.ListItemReader) -> T): List<T?>? =
    readList(field, block)

/** ResponseReader.ListItemReader.readCustomType */
fun <T : Any> ResponseReader.ListItemReader.a(scalarType: ScalarType): T = readCustomType(scalarType)

/** ResponseReader.ListItemReader.readObject */
fun <T : Any> ResponseReader.ListItemReader.c(block: (ResponseReader) -> T): T = readObject(block)

/** ResponseWriter.writeString */
fun ResponseWriter.f(field: ResponseField, value: String?) = writeString(field, value)

/** ResponseWriter.writeInt */
fun ResponseWriter.a(field: ResponseField, value: Int?) = writeInt(field, value)

/** ResponseWriter.writeBoolean */
fun ResponseWriter.e(field: ResponseField, value: Boolean?) = writeBoolean(field, value)

/** ResponseWriter.writeCustom */
fun ResponseWriter.b(field: ResponseField, value: Any?) = writeCustom(r.custom(field), value)

/** ResponseWriter.writeObject */
fun ResponseWriter.c(field: ResponseField, marshaller: ResponseFieldMarshaller?) = writeObject(field, marshaller)

/** ResponseWriter.writeFragment */
fun ResponseWriter.g(marshaller: ResponseFieldMarshaller?) = writeFragment(marshaller)

/** ResponseWriter.writeList */
fun <T> ResponseWriter.d(field: ResponseField, values: List<T>?, block: (List<T>?, ResponseWriter.ListItemWriter) -> Unit) =
    writeList(field, values, block)

/** ResponseWriter.ListItemWriter.writeString */
fun ResponseWriter.ListItemWriter.b(value: String?) = writeString(value)

/** ResponseWriter.ListItemWriter.writeObject */
fun ResponseWriter.ListItemWriter.c(marshaller: ResponseFieldMarshaller?) = writeObject(marshaller)

/** ResponseWriter.ListItemWriter.writeObject */
fun ResponseWriter.ListItemWriter.a(marshaller: ResponseFieldMarshaller?) = writeObject(marshaller)

/** ResponseWriter.ListItemWriter.writeCustom */
fun ResponseWriter.ListItemWriter.a(scalarType: ScalarType, value: Any?) = writeCustom(scalarType, value)

/** InputFieldWriter.writeString */
fun InputFieldWriter.g(name: String, value: String?) = writeString(name, value)

/** InputFieldWriter.writeInt */
fun InputFieldWriter.a(name: String, value: Int?) = writeInt(name, value)

/** InputFieldWriter.writeBoolean */
fun InputFieldWriter.h(name: String, value: Boolean?) = writeBoolean(name, value)

/** InputFieldWriter.writeCustom */
fun InputFieldWriter.c(name: String, scalarType: ScalarType, value: Any?) = writeCustom(name, scalarType, value)

/** InputFieldWriter.writeObject */
fun InputFieldWriter.d(name: String, marshaller: InputFieldMarshaller?) = writeObject(name, marshaller)

/** InputFieldWriter.writeList */
fun InputFieldWriter.b(name: String, listWriter: InputFieldWriter.ListWriter?) = writeList(name, listWriter)

/** InputFieldWriter.writeList */
fun InputFieldWriter.b(name: String, block: (InputFieldWriter.ListItemWriter) -> Unit) = writeList(name, block)

/** InputFieldWriter.writeList */
fun InputFieldWriter.e(name: String, listWriter: InputFieldWriter.ListWriter?) = writeList(name, listWriter)

/** InputFieldWriter.writeList */
fun InputFieldWriter.e(name: String, block: (InputFieldWriter.ListItemWriter) -> Unit) = writeList(name, block)

/** InputFieldWriter.ListItemWriter.writeCustom */
fun InputFieldWriter.ListItemWriter.a(scalarType: ScalarType, value: Any?) = writeCustom(scalarType, value)

/** InputFieldWriter.ListItemWriter.writeString */
fun InputFieldWriter.ListItemWriter.b(value: String?) = writeString(value)

/** InputFieldWriter.ListItemWriter.writeObject */
fun InputFieldWriter.ListItemWriter.c(marshaller: InputFieldMarshaller?) = writeObject(marshaller)

/** ResponseFieldMarshaller.marshal */
fun ResponseFieldMarshaller.a(writer: ResponseWriter) = marshal(writer)

/** InputFieldMarshaller.marshal */
fun InputFieldMarshaller.a(writer: InputFieldWriter) = marshal(writer)

/** ResponseFieldMapper.map */
fun <T> ResponseFieldMapper<T>.a(reader: ResponseReader): T = map(reader)

/** ResponseWriter.writeCustom, under the name some decompiled writers call it by */
fun ResponseWriter.writeCustomType(field: ResponseField.CustomTypeField, value: Any?) = writeCustom(field, value)

/** ResponseWriter.ListItemWriter.writeCustom, under the name some decompiled writers call it by */
fun ResponseWriter.ListItemWriter.writeCustomType(scalarType: ScalarType, value: Any?) = writeCustom(scalarType, value)

/** InputFieldWriter.writeCustom, under the name some decompiled writers call it by */
fun InputFieldWriter.writeCustomType(name: String, scalarType: ScalarType, value: Any?) = writeCustom(name, scalarType, value)

/** InputFieldWriter.ListItemWriter.writeCustom, under the name some decompiled writers call it by */
fun InputFieldWriter.ListItemWriter.writeCustomType(scalarType: ScalarType, value: Any?) = writeCustom(scalarType, value)
