/*
 * Produces a ProgressInterceptor that wraps a ProgressBus from the held provider; get() constructs
 * a new interceptor every time.
 */
package com.ralmetia.di.config;

import javax.inject.Provider;

public final class ConfigFactory implements Provider<ProgressInterceptor> {
    private final Provider<ProgressBus> configSourceProvider;

    public ConfigFactory(Provider<ProgressBus> configSourceProvider) {
        this.configSourceProvider = configSourceProvider;
    }

    public static ConfigFactory create(Provider<ProgressBus> configSourceProvider) {
        return new ConfigFactory(configSourceProvider);
    }

    public static ProgressInterceptor provideConfigValues(ProgressBus configSource) {
        return new ProgressInterceptor(configSource);
    }

    @Override
    public ProgressInterceptor get() {
        // The bus is requested anew on each call, so whether interceptors share one bus depends on
        // the supplied provider.
        return provideConfigValues(configSourceProvider.get());
    }
}
