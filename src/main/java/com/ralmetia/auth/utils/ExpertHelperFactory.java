/*
 * Builds ExpertListRepository objects from providers of the application and the API services. get
 * reads both and hands them to newInstance, which calls the constructor, so every get yields a
 * fresh repository.
 */
package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class ExpertHelperFactory implements Provider<ExpertListRepository> {
    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<ApiServices> serviceProvider;

    public ExpertHelperFactory(Provider<GlobalApplication> applicationProvider, Provider<ApiServices> serviceProvider) {
        this.applicationProvider = applicationProvider;
        this.serviceProvider = serviceProvider;
    }

    public static ExpertHelperFactory create(Provider<GlobalApplication> applicationProvider, Provider<ApiServices> serviceProvider) {
        return new ExpertHelperFactory(applicationProvider, serviceProvider);
    }

    /**
     * The parameter brm is the ApiServices value, passed as the constructor's second argument.
     */
    public static ExpertListRepository newInstance(GlobalApplication application, ApiServices brm) {
        return new ExpertListRepository(application, brm);
    }

    @Override
    public ExpertListRepository get() {
        return newInstance(applicationProvider.get(), serviceProvider.get());
    }
}
