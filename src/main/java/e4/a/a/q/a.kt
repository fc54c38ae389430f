/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.q

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Observable

/** Rx2Apollo: c(call) is from(call). */
object a {
    @JvmStatic
    fun <T> c(call: ApolloCall<T>): Observable<Response<T>> = Rx2Apollo.from(call)
}
