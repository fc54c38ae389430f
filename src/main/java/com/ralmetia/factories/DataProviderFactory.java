package com.ralmetia.factories;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.core.data.AppPreferences;

import i4.a.a;

/**
 * Provider that builds a fresh GlossaryRepository on every get(); nothing is cached here, so any
 * sharing must come from the providers passed in.
 */
public final class DataProviderFactory implements a<GlossaryRepository> {
  private final a<GlobalApplication> applicationProvider;

  private final a<AppPreferences> dataProvider;

  private final a<ApiServices> clientProvider;

  public DataProviderFactory(a<GlobalApplication> applicationProvider,
      a<AppPreferences> dataProvider, a<ApiServices> clientProvider) {
    this.applicationProvider = applicationProvider;
    this.dataProvider = dataProvider;
    this.clientProvider = clientProvider;
  }

  public static DataProviderFactory create(a<GlobalApplication> applicationProvider,
      a<AppPreferences> dataProvider, a<ApiServices> clientProvider) {
    return new DataProviderFactory(applicationProvider, dataProvider, clientProvider);
  }

  public static GlossaryRepository newInstance(GlobalApplication application,
      AppPreferences dataStore, ApiServices client) {
    return new GlossaryRepository(application, dataStore, client);
  }

  @Override
  public GlossaryRepository get() {
    // Dependencies are fetched in the constructor's argument order: application, preferences, then
    // API client.
    return newInstance(applicationProvider.get(), dataProvider.get(), clientProvider.get());
  }
}
