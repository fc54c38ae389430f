/*
 * Produces a SettingsRepository from three dependencies held as Providers: ApiServices,
 * AppPreferences and SessionStorage. get resolves all three and hands them to newServiceProvider,
 * which passes them to the SettingsRepository constructor in the same order. No instance is kept,
 * so every get call yields a new repository.
 */
package com.ralmetia.app.di.service;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class ServiceProvider implements Provider {
  private final Provider<ApiServices> componentProvider;

  private final Provider<AppPreferences> coreStoreProvider;

  private final Provider<SessionStorage> sessionProvider;

  public ServiceProvider(Provider<ApiServices> componentProvider, Provider<AppPreferences> coreStoreProvider,
      Provider<SessionStorage> sessionProvider) {
    this.componentProvider = componentProvider;
    this.coreStoreProvider = coreStoreProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SettingsRepository get() {
    // Java evaluates arguments left to right, so if componentProvider throws, the other two
    // providers are never asked.
    return newServiceProvider(componentProvider.get(), coreStoreProvider.get(), sessionProvider.get());
  }

  public static ServiceProvider create(Provider<ApiServices> componentProvider,
      Provider<AppPreferences> coreStoreProvider, Provider<SessionStorage> sessionProvider) {
    return new ServiceProvider(componentProvider, coreStoreProvider, sessionProvider);
  }

  public static SettingsRepository newServiceProvider(ApiServices component,
      AppPreferences coreStore, SessionStorage session) {
    return new SettingsRepository(component, coreStore, session);
  }
}
