/*
 * Turns the application object and the app preferences into a ProfileRepository of the
 * com.ralmetia.cache.dao package, exposed through the javax.inject Provider interface.
 */
package com.ralmetia.cache.dao;

import com.ralmetia.GlobalApplication;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

/**
 * Provider of ProfileRepository, despite the FormController name. Each get() builds a new one from
 * freshly resolved providers.
 */
public final class FormControllerFactory implements Provider<ProfileRepository> {
    /**
     * Both providers are resolved on every get() call, so whether results share an application or
     * preferences object depends on these providers.
     */
    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<AppPreferences> appRepositoryProvider;

    public FormControllerFactory(Provider<GlobalApplication> applicationProvider,
                                 Provider<AppPreferences> appRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.appRepositoryProvider = appRepositoryProvider;
    }

    /**
     * Keeps the two providers without resolving them.
     */
    public static FormControllerFactory create(Provider<GlobalApplication> applicationProvider,
                                               Provider<AppPreferences> appRepositoryProvider) {
        return new FormControllerFactory(applicationProvider, appRepositoryProvider);
    }

    /**
     * Argument order matches the ProfileRepository constructor: the application first, then
     * preferences.
     */
    public static ProfileRepository createFormController(GlobalApplication globalApplication,
                                                    AppPreferences appRepository) {
        return new ProfileRepository(globalApplication, appRepository);
    }

    @Override
    public ProfileRepository get() {
        // The application is fetched before the preferences, following Java's left-to-right
        // argument evaluation; a failure in either provider means no repository is built.
        return createFormController(this.applicationProvider.get(),
                this.appRepositoryProvider.get());
    }
}
