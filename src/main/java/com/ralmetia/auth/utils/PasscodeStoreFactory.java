/*
 * Builds a PasscodeStore from the application alone. get reads the application provider and
 * newInstance passes it to the constructor, giving a new store on each call.
 */
package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class PasscodeStoreFactory implements Provider<PasscodeStore> {

    private final Provider<GlobalApplication> applicationProvider;

    public PasscodeStoreFactory(Provider<GlobalApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static PasscodeStoreFactory create(Provider<GlobalApplication> applicationProvider) {
        return new PasscodeStoreFactory(applicationProvider);
    }

    /**
     * Callers that already hold the application can skip the provider and call this directly.
     */
    public static PasscodeStore newInstance(GlobalApplication app) {
        return new PasscodeStore(app);
    }

    @Override
    public PasscodeStore get() {
        return newInstance(applicationProvider.get());
    }
}
