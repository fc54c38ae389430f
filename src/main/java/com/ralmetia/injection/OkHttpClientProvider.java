/*
 * Builds the OkHttpClient by handing an AuthInterceptor and a ProgressInterceptor to the
 * HttpClientModule's provideOkHttpClient. Both interceptors come from their providers when get()
 * runs, in that order, so the client is assembled only after both exist. The module instance is
 * fixed at construction and reused on every call.
 */
package com.ralmetia.injection;

import com.ralmetia.di.config.ProgressInterceptor;
import com.ralmetia.di.session.AuthInterceptor;
import okhttp3.OkHttpClient;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OkHttpClientProvider implements Provider<OkHttpClient> {
    private final HttpClientModule networkModule;
    private final Provider<AuthInterceptor> sessionBundleProvider;
    private final Provider<ProgressInterceptor> configValuesProvider;

    public OkHttpClientProvider(HttpClientModule networkModule,
                                Provider<AuthInterceptor> sessionBundleProvider,
                                Provider<ProgressInterceptor> configValuesProvider) {
        this.networkModule = networkModule;
        this.sessionBundleProvider = sessionBundleProvider;
        this.configValuesProvider = configValuesProvider;
    }

    public static OkHttpClientProvider create(HttpClientModule networkModule,
                                              Provider<AuthInterceptor> sessionBundleProvider,
                                              Provider<ProgressInterceptor> configValuesProvider) {
        return new OkHttpClientProvider(networkModule, sessionBundleProvider, configValuesProvider);
    }

    public static OkHttpClient provideOkHttpClient(HttpClientModule networkModule,
                                                   AuthInterceptor sessionBundle, ProgressInterceptor configValues) {
        // The module decides how the two interceptors are attached. This method only passes them
        // through and, via Dagger's check, rejects a null client with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(networkModule.provideOkHttpClient(sessionBundle, configValues));
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(networkModule, sessionBundleProvider.get(), configValuesProvider.get());
    }
}
