/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package com.apollographql.apollo

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query

/** ApolloClient.mutate */
fun <D : Operation.Data, T, V : Operation.Variables> ApolloClient.b(mutation: Mutation<D, T, V>): ApolloMutationCall<T> =
    mutate(mutation)

/** ApolloClient.query */
fun <D : Operation.Data, T, V : Operation.Variables> ApolloClient.d(query: Query<D, T, V>): ApolloQueryCall<T> =
    query(query)
