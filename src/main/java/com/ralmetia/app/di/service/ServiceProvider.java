package com.ralmetia.app.di.service;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import i4.a.a;

public final class ServiceProvider implements a {
  private final a<ApiServices> componentProvider;

  private final a<AppPreferences> coreStoreProvider;

  private final a<SessionStorage> sessionProvider;

  public ServiceProvider(a<ApiServices> componentProvider, a<AppPreferences> coreStoreProvider,
      a<SessionStorage> sessionProvider) {
    this.componentProvider = componentProvider;
    this.coreStoreProvider = coreStoreProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SettingsRepository get() {
    return newServiceProvider(componentProvider.get(), coreStoreProvider.get(), sessionProvider.get());
  }

  public static ServiceProvider create(a<ApiServices> componentProvider,
      a<AppPreferences> coreStoreProvider, a<SessionStorage> sessionProvider) {
    return new ServiceProvider(componentProvider, coreStoreProvider, sessionProvider);
  }

  public static SettingsRepository newServiceProvider(ApiServices component,
      AppPreferences coreStore, SessionStorage session) {
    return new SettingsRepository(component, coreStore, session);
  }
}
