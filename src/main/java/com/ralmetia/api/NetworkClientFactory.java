/*
 * Builds an ApiServices around an OkHttpClient taken from the supplied provider, creating a new
 * ApiServices on each get() call.
 */
package com.ralmetia.api;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class NetworkClientFactory implements Provider<ApiServices> {
    private final Provider<OkHttpClient> okHttpClientProvider;

    public NetworkClientFactory(Provider<OkHttpClient> okHttpClientProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static NetworkClientFactory create(Provider<OkHttpClient> okHttpClientProvider) {
        return new NetworkClientFactory(okHttpClientProvider);
    }

    /**
     * Static entry point, so callers that already hold a client can build the service without a
     * factory instance.
     */
    public static ApiServices provideHttpService(OkHttpClient okHttpClient) {
        return new ApiServices(okHttpClient);
    }

    @Override
    public ApiServices get() {
        return provideHttpService(okHttpClientProvider.get());
    }
}
