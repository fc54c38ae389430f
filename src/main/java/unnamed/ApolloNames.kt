package unnamed

/*
 * Apollo types that some files here import from this package.
 */

typealias ResponseReader = com.apollographql.apollo.api.internal.ResponseReader

typealias ResponseFieldMapper<T> = com.apollographql.apollo.api.internal.ResponseFieldMapper<T>
