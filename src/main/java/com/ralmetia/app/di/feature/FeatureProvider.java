/*
 * Builds a CustomSettingsRepository from an application and an ApiServices instance, each taken
 * from its own Provider when get runs. The constructor and create only store the providers, and
 * newFeatureProvider does the construction for callers that already hold both values.
 */
package com.ralmetia.app.di.feature;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class FeatureProvider implements Provider {
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<ApiServices> componentProvider;

  public FeatureProvider(Provider<GlobalApplication> applicationProvider,
      Provider<ApiServices> componentProvider) {
    this.applicationProvider = applicationProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public CustomSettingsRepository get() {
    // Each call resolves both providers again and returns a new repository, since nothing is
    // cached here.
    return newFeatureProvider(applicationProvider.get(), componentProvider.get());
  }

  public static FeatureProvider create(Provider<GlobalApplication> applicationProvider,
      Provider<ApiServices> componentProvider) {
    return new FeatureProvider(applicationProvider, componentProvider);
  }

  public static CustomSettingsRepository newFeatureProvider(GlobalApplication application,
      ApiServices component) {
    return new CustomSettingsRepository(application, component);
  }
}
