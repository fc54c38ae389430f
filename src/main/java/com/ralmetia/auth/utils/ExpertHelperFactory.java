package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;

import i4.a.a;

/**
 * Provider that builds an ExpertListRepository from the application and API services.
 */
public final class ExpertHelperFactory implements a<ExpertListRepository> {
    private final a<GlobalApplication> applicationProvider;
    private final a<ApiServices> serviceProvider;

    public ExpertHelperFactory(a<GlobalApplication> applicationProvider, a<ApiServices> serviceProvider) {
        this.applicationProvider = applicationProvider;
        this.serviceProvider = serviceProvider;
    }

    public static ExpertHelperFactory create(a<GlobalApplication> applicationProvider, a<ApiServices> serviceProvider) {
        return new ExpertHelperFactory(applicationProvider, serviceProvider);
    }

    /**
     * The brm parameter is the ApiServices passed on as the second constructor argument.
     */
    public static ExpertListRepository newInstance(GlobalApplication application, ApiServices brm) {
        return new ExpertListRepository(application, brm);
    }

    @Override
    public ExpertListRepository get() {
        // Builds a new repository on every call.
        return newInstance(applicationProvider.get(), serviceProvider.get());
    }
}
