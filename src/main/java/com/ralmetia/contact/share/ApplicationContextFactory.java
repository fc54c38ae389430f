/*
 * Supplies a LinksDatabase built from the GlobalApplication that the held provider returns; every
 * get() call constructs a fresh LinksDatabase rather than reusing one.
 */
package com.ralmetia.contact.share;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class ApplicationContextFactory implements Provider<LinksDatabase> {
    private final Provider<GlobalApplication> applicationProvider;

    public ApplicationContextFactory(Provider<GlobalApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationContextFactory create(Provider<GlobalApplication> applicationProvider) {
        return new ApplicationContextFactory(applicationProvider);
    }

    /**
     * Static form of get(): the application is passed in directly instead of being fetched, so no
     * provider is consulted here.
     */
    public static LinksDatabase provideApplicationContext(GlobalApplication application) {
        return new LinksDatabase(application);
    }

    @Override
    public LinksDatabase get() {
        return provideApplicationContext(applicationProvider.get());
    }
}
