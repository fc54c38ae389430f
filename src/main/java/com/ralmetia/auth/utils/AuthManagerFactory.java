/*
 * Builds EnvironmentManager objects from three providers: the application, the app preferences and
 * the API services. get pulls one value from each provider and passes them to newInstance, which
 * calls the constructor. Nothing is cached here, so every get call creates a new
 * EnvironmentManager.
 */
package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class AuthManagerFactory implements Provider<EnvironmentManager> {
    private final Provider<GlobalApplication> applicationProvider;

    private final Provider<AppPreferences> appPreferenceProvider;

    private final Provider<ApiServices> appServiceProvider;

    public AuthManagerFactory(Provider<GlobalApplication> applicationProvider,
                              Provider<AppPreferences> appPreferenceProvider,
                              Provider<ApiServices> appServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.appPreferenceProvider = appPreferenceProvider;
        this.appServiceProvider = appServiceProvider;
    }

    public static AuthManagerFactory create(Provider<GlobalApplication> applicationProvider,
                                            Provider<AppPreferences> appPreferenceProvider,
                                            Provider<ApiServices> appServiceProvider) {
        return new AuthManagerFactory(applicationProvider, appPreferenceProvider, appServiceProvider);
    }

    /**
     * Usable without providers. It takes ready values in the constructor's order (application,
     * preferences, services), and the parameters whose names end in Provider hold plain instances.
     */
    public static EnvironmentManager newInstance(GlobalApplication application,
                                                 AppPreferences appPreferenceProvider,
                                                 ApiServices appServiceProvider) {
        return new EnvironmentManager(application, appPreferenceProvider, appServiceProvider);
    }

    @Override
    public EnvironmentManager get() {
        // Java evaluates arguments left to right, so the application provider is asked first and
        // the services provider last.
        return newInstance(applicationProvider.get(),
                appPreferenceProvider.get(),
                appServiceProvider.get());
    }
}
