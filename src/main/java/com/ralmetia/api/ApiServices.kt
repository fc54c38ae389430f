/*
 * Builds and holds the app's network clients for one backend environment: two Retrofit service
 * interfaces and two Apollo GraphQL clients, all built on the injected OkHttpClient. The long
 * variants use a copy of that client with 240-second connect, write and read timeouts, and the
 * others use it unchanged. Construction reads EnvironmentManager.environment() once for each
 * client. updateEnvironment rebuilds all four clients against a new environment, so only
 * references fetched after that call point at the new one.
 */
package com.ralmetia.api

import com.apollographql.apollo.ApolloClient
import com.ralmetia.Environment
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.feed.network.FeedConverterFactory
import com.ralmetia.converters.ModelConverterFactory
import com.ralmetia.mapping.ISO8601Adapter
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import type.CustomType

public open class ApiServices(public open val httpClient: OkHttpClient) {
    public var service: SNService
    public var longService: SNLongService
    public var apolloClient: ApolloClient
    public var longApolloClient: ApolloClient

    /** The same clients under the names their callers use. */
    public val snService: SNService
        get() = service
    public val snLongService: SNLongService
        get() = longService
    public val apolloService: ApolloClient
        get() = apolloClient
    public val loanService: SNService
        get() = service

    /**
     * The var service already compiles to a JVM getService() getter, so this function needs
     * another JVM name to avoid a signature clash; Java callers see it as currentService().
     */
    @JvmName("currentService")
    public fun getService(): SNService = service

    init {
        this.service = this.createService(EnvironmentManager.environment())
        this.longService = this.createLongService(EnvironmentManager.environment())
        this.apolloClient = this.createApolloClient(EnvironmentManager.environment())
        this.longApolloClient = this.createLongApolloClient(EnvironmentManager.environment())
    }

    private fun createApolloClient(env: Environment): ApolloClient {
        // The GraphQL endpoint is the environment's base URL plus /graphql, and ISO8601DATETIME
        // scalars are decoded to Date by ISO8601Adapter.
        val apolloClient: ApolloClient = ApolloClient
            .builder()
            .serverUrl(env.baseUrl + "/graphql")
            .okHttpClient(this.httpClient)
            .addCustomTypeAdapter(CustomType.ISO8601DATETIME,
                ISO8601Adapter())
            .build()
        return apolloClient
    }

    private fun createLongApolloClient(env: Environment): ApolloClient {
        // newBuilder copies the injected client's settings, including its connection pool and
        // dispatcher, and overrides only the three timeouts.
        val longHttpClient: OkHttpClient = this.httpClient.newBuilder()
            .connectTimeout(240L, TimeUnit.SECONDS)
            .writeTimeout(240L, TimeUnit.SECONDS)
            .readTimeout(240L, TimeUnit.SECONDS)
            .build()

        val apolloClient: ApolloClient = ApolloClient
            .builder()
            .serverUrl(env.baseUrl + "/graphql")
            .okHttpClient(longHttpClient)
            .addCustomTypeAdapter(CustomType.ISO8601DATETIME,
                ISO8601Adapter())
            .build()
        return apolloClient
    }

    private fun createLongService(env: Environment): SNLongService {
        val longHttpClient: OkHttpClient = this.httpClient.newBuilder()
            .connectTimeout(240L, TimeUnit.SECONDS)
            .writeTimeout(240L, TimeUnit.SECONDS)
            .readTimeout(240L, TimeUnit.SECONDS)
            .build()

        // Unlike createService, only ModelConverterFactory is registered here, and Rx calls
        // subscribe on the io scheduler.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(env.baseUrl)
            .addConverterFactory(ModelConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(longHttpClient)
            .build()
        return retrofit.create(SNLongService::class.java)
    }

    private fun createService(env: Environment): SNService {
        // Retrofit asks converter factories in the order they were added, so ModelConverterFactory
        // gets the first chance at each type before FeedConverterFactory.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(env.baseUrl)
            .addConverterFactory(ModelConverterFactory())
            .addConverterFactory(FeedConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(this.httpClient)
            .build()
        return retrofit.create(SNService::class.java)
    }

    public open fun updateEnvironment(env: Environment) {
        this.service = this.createService(env)
        this.longService = this.createLongService(env)
        this.apolloClient = this.createApolloClient(env)
        this.longApolloClient = this.createLongApolloClient(env)
    }
}
