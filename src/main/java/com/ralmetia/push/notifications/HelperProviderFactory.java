package com.ralmetia.push.notifications;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Builds a new PushTokenRepository from session storage, the API client and the stats logger on
 * every get().
 */
public final class HelperProviderFactory implements a<PushTokenRepository> {
  private final a<SessionStorage> authProvider;

  private final a<ApiServices> clientProvider;

  private final a<StatsLogger> settingsProvider;

  public HelperProviderFactory(a<SessionStorage> authProvider,
      a<ApiServices> clientProvider, a<StatsLogger> settingsProvider) {
    this.authProvider = authProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static HelperProviderFactory create(a<SessionStorage> authProvider,
      a<ApiServices> clientProvider, a<StatsLogger> settingsProvider) {
    return new HelperProviderFactory(authProvider, clientProvider, settingsProvider);
  }

  public static PushTokenRepository newInstance(SessionStorage auth, ApiServices client,
      StatsLogger settings) {
    return new PushTokenRepository(auth, client, settings);
  }

  @Override
  public PushTokenRepository get() {
    // The arguments follow the constructor's order: auth, client, settings.
    return newInstance(authProvider.get(), clientProvider.get(), settingsProvider.get());
  }
}
