package com.ralmetia.injection

import com.ralmetia.di.config.ProgressInterceptor
import com.ralmetia.di.session.AuthInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class HttpClientModule{

    /**
     * The auth interceptor is added before the progress interceptor, so it runs first and sees
     * each request before progress tracking wraps it.
     */
    fun provideOkHttpClient(snInterceptor: AuthInterceptor, progressInterceptor: ProgressInterceptor): OkHttpClient {
        return okhttp3.OkHttpClient.Builder().apply {
            // All three timeouts are 60 seconds, so a stalled connect, upload or download fails
            // after one minute at each phase.
            connectTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            addInterceptor(snInterceptor)
            addInterceptor(progressInterceptor)
        }.build()
    }
}
