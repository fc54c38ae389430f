/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14, coroutines support).
 */
package e4.a.a.j

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await as awaitResponse

/** ApolloCall.await() */
suspend fun <T> ApolloCall<T>.a(): Response<T> = awaitResponse()

suspend fun <T> ApolloCall<T>.await(): Response<T> = awaitResponse()
