package com.ralmetia.chat.utils

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.api.ApiServices
import io.reactivex.Observable

/*
 * Chat's GraphQL operations that are written against Apollo's own Mutation and Query types, run
 * the way the other operations are (mutateWithProvider / with in com.ralmetia.ui.util).
 */

/** Sends the mutation with the app's Apollo client; one response. */
internal fun <T : Operation.Data> Mutation<T, T, Operation.Variables>.mutateWithProvider(provider: ApiServices): Observable<Response<T>> =
    Rx2Apollo.from(provider.apolloClient.mutate(this))

/** Sends the query with the app's Apollo client. */
internal fun <T : Operation.Data> Query<T, T, Operation.Variables>.with(provider: ApiServices): Observable<Response<T>> =
    Rx2Apollo.from(provider.apolloClient.query(this))
