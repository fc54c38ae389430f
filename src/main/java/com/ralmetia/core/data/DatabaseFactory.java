/*
 * Supplies AppPreferences built from the application, which it gets through an injected provider.
 */
package com.ralmetia.core.data;

import com.ralmetia.GlobalApplication;

/**
 * Provider that creates {@link AppPreferences} for the application.
 */
@SuppressWarnings("unchecked")
public final class DatabaseFactory implements javax.inject.Provider<AppPreferences> {
  private final javax.inject.Provider<GlobalApplication> applicationProvider;

  public DatabaseFactory(javax.inject.Provider<GlobalApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call asks the application provider again and builds a new AppPreferences, so nothing is
   * cached here and repeated calls return distinct objects.
   */
  @Override
  public AppPreferences get() {
    return DatabaseFactory.provideLocalDataStore(applicationProvider.get());
  }

  public static DatabaseFactory create(javax.inject.Provider<GlobalApplication> applicationProvider) {
    return new DatabaseFactory(applicationProvider);
  }

  public static AppPreferences provideLocalDataStore(GlobalApplication application) {
    return new AppPreferences(application);
  }
}
