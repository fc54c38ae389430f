/*
 * Supplies PushTokenRepository instances. The factory stores providers for SessionStorage,
 * ApiServices and StatsLogger. Each get call resolves all three in that order and passes them to
 * newInstance, which forwards them to the repository constructor, so repeated calls produce
 * separate repositories.
 */
package com.ralmetia.push.notifications;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class HelperProviderFactory implements Provider<PushTokenRepository> {
  private final Provider<SessionStorage> authProvider;

  private final Provider<ApiServices> clientProvider;

  private final Provider<StatsLogger> settingsProvider;

  public HelperProviderFactory(Provider<SessionStorage> authProvider,
      Provider<ApiServices> clientProvider, Provider<StatsLogger> settingsProvider) {
    this.authProvider = authProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static HelperProviderFactory create(Provider<SessionStorage> authProvider,
      Provider<ApiServices> clientProvider, Provider<StatsLogger> settingsProvider) {
    return new HelperProviderFactory(authProvider, clientProvider, settingsProvider);
  }

  /**
   * Lets callers build a repository from objects they already hold, without going through the
   * providers.
   */
  public static PushTokenRepository newInstance(SessionStorage auth, ApiServices client,
      StatsLogger settings) {
    return new PushTokenRepository(auth, client, settings);
  }

  @Override
  public PushTokenRepository get() {
    return newInstance(authProvider.get(), clientProvider.get(), settingsProvider.get());
  }
}
