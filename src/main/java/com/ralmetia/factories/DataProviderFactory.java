/*
 * Builds a GlossaryRepository from three injected providers. The factory only stores the
 * providers. Each get call pulls a GlobalApplication, an AppPreferences and an ApiServices from
 * them and hands them to newInstance, which passes them straight to the repository constructor.
 */
package com.ralmetia.factories;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class DataProviderFactory implements Provider<GlossaryRepository> {
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<AppPreferences> dataProvider;

  private final Provider<ApiServices> clientProvider;

  public DataProviderFactory(Provider<GlobalApplication> applicationProvider,
      Provider<AppPreferences> dataProvider, Provider<ApiServices> clientProvider) {
    this.applicationProvider = applicationProvider;
    this.dataProvider = dataProvider;
    this.clientProvider = clientProvider;
  }

  /**
   * Static shorthand for the constructor, taking the providers in the same order.
   */
  public static DataProviderFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<AppPreferences> dataProvider, Provider<ApiServices> clientProvider) {
    return new DataProviderFactory(applicationProvider, dataProvider, clientProvider);
  }

  public static GlossaryRepository newInstance(GlobalApplication application,
      AppPreferences dataStore, ApiServices client) {
    return new GlossaryRepository(application, dataStore, client);
  }

  @Override
  public GlossaryRepository get() {
    // Every call resolves all three providers again and returns a new repository; whether the
    // arguments are shared between repositories depends only on how those providers are scoped.
    return newInstance(applicationProvider.get(), dataProvider.get(), clientProvider.get());
  }
}
