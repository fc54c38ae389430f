/*
 * Builds the network stack: an OkHttpClient with two interceptors, the single ApiServices made
 * from it, and the interceptors with their inputs.
 */
package com.ralmetia.injection

import com.ralmetia.GlobalApplication
import com.ralmetia.api.NetworkClientFactory
import com.ralmetia.auth.utils.SessionChanges
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.di.config.ProgressBus
import com.ralmetia.di.config.ProgressInterceptor
import com.ralmetia.di.session.AuthInterceptor
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
class HttpClientModule{

    /**
     * Unscoped, so each injection builds a new client; ApiServices is a singleton, though, so it
     * asks for a client only once.
     */
    @Provides
    fun provideOkHttpClient(snInterceptor: AuthInterceptor, progressInterceptor: ProgressInterceptor): OkHttpClient {
        return okhttp3.OkHttpClient.Builder().apply {
            // Connecting, writing the request and reading the response each get their own
            // 60-second limit.
            connectTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            // OkHttp runs interceptors in the order they are added, so AuthInterceptor handles
            // each request before ProgressInterceptor does and sees the response after it.
            addInterceptor(snInterceptor)
            addInterceptor(progressInterceptor)
        }.build()
    }

    /** One set of clients, so that choosing an environment (updateEnvironment) reaches every caller. */
    @Provides
    @Singleton
    fun provideApiServices(httpClient: OkHttpClient) = NetworkClientFactory.provideHttpService(httpClient)

    @Provides
    fun provideAuthInterceptor(application: GlobalApplication, sessionStorage: SessionStorage, sessionChanges: SessionChanges, prefs: AppPreferences) =
        AuthInterceptor(application, sessionStorage, sessionChanges, prefs)

    @Provides
    fun provideProgressInterceptor(progressBus: ProgressBus) = ProgressInterceptor(progressBus)

    /** One bus, so the progress that the interceptor reports reaches the screens that watch it. */
    @Provides
    @Singleton
    fun provideProgressBus() = ProgressBus()
}
