package com.ralmetia.api;

import okhttp3.OkHttpClient;

import i4.a.a;

/**
 * Supplies ApiServices wrapping the OkHttpClient from the given provider. A new wrapper is created
 * on every get() call.
 */
public final class NetworkClientFactory implements a<ApiServices> {
    private final a<OkHttpClient> okHttpClientProvider;

    public NetworkClientFactory(a<OkHttpClient> okHttpClientProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static NetworkClientFactory create(a<OkHttpClient> okHttpClientProvider) {
        return new NetworkClientFactory(okHttpClientProvider);
    }

    public static ApiServices provideHttpService(OkHttpClient okHttpClient) {
        return new ApiServices(okHttpClient);
    }

    @Override
    public ApiServices get() {
        // The client is requested again on each call, so whether wrappers share one client is
        // decided by that provider's scoping.
        return provideHttpService(okHttpClientProvider.get());
    }
}
