package com.ralmetia.app.di.feature;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;

import i4.a.a;

public final class FeatureProvider implements a {
  private final a<GlobalApplication> applicationProvider;

  private final a<ApiServices> componentProvider;

  public FeatureProvider(a<GlobalApplication> applicationProvider,
      a<ApiServices> componentProvider) {
    this.applicationProvider = applicationProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public CustomSettingsRepository get() {
    return newFeatureProvider(applicationProvider.get(), componentProvider.get());
  }

  public static FeatureProvider create(a<GlobalApplication> applicationProvider,
      a<ApiServices> componentProvider) {
    return new FeatureProvider(applicationProvider, componentProvider);
  }

  public static CustomSettingsRepository newFeatureProvider(GlobalApplication application,
      ApiServices component) {
    return new CustomSettingsRepository(application, component);
  }
}
