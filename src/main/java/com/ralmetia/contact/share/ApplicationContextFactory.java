package com.ralmetia.contact.share;

import com.ralmetia.GlobalApplication;

import i4.a.a;

/**
 * Supplies a LinksDatabase built from the application. No instance is kept here, so sharing
 * depends entirely on how this factory is scoped by its caller.
 */
public final class ApplicationContextFactory implements a<LinksDatabase> {
    private final a<GlobalApplication> applicationProvider;

    public ApplicationContextFactory(a<GlobalApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationContextFactory create(a<GlobalApplication> applicationProvider) {
        return new ApplicationContextFactory(applicationProvider);
    }

    public static LinksDatabase provideApplicationContext(GlobalApplication application) {
        return new LinksDatabase(application);
    }

    @Override
    public LinksDatabase get() {
        // A new LinksDatabase is constructed on each get() call.
        return provideApplicationContext(applicationProvider.get());
    }
}
