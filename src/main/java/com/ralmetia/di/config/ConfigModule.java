/*
 * Singleton factory whose get() builds a new ProgressBus each time.
 */
package com.ralmetia.di.config;

import javax.inject.Provider;

public final class ConfigModule implements Provider<ProgressBus> {

    /**
     * The holder class delays creating INSTANCE until getInstance() first runs, and JVM class
     * initialization makes that creation happen once and thread-safely.
     */
    private static final class InstanceHolder {

        private static final ConfigModule INSTANCE = new ConfigModule();
    }

    public static ConfigModule getInstance() {
        return ConfigModule.InstanceHolder.INSTANCE;
    }

    @Override
    public ProgressBus get() {
        return createConfigProvider();
    }

    public static ProgressBus createConfigProvider() {
        return new ProgressBus();
    }
}
