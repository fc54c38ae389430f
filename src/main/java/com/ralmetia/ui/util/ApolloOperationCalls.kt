package com.ralmetia.ui.util

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.api.ApiServices
import io.reactivex.Observable

/*
 * mutateWithProvider, queryWithProvider and with (CommonUtilsKt) for the GraphQL operations that
 * are declared on Apollo's own Mutation/Query types rather than on the bridge types e4.a.a.h.m and
 * e4.a.a.h.p; callers reach both through the same imports.
 */

fun <T : Operation.Data> Mutation<T, T, Operation.Variables>.mutateWithProvider(provider: ApiServices): Observable<Response<T>> =
    Rx2Apollo.from(provider.apolloClient.mutate(this))

fun <T : Operation.Data> Query<T, T, Operation.Variables>.queryWithProvider(provider: ApiServices): Observable<Response<T>> =
    Rx2Apollo.from(provider.apolloClient.query(this))

fun <T : Operation.Data> Query<T, T, Operation.Variables>.with(provider: ApiServices): Observable<Response<T>> =
    queryWithProvider(provider)
