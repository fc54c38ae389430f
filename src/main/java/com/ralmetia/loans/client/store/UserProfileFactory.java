package com.ralmetia.loans.client.store;

import com.ralmetia.core.data.AppPreferences;

import i4.a.a;

/**
 * Builds a new FilterStore from AppPreferences on every get() call. AccountManagerFactory takes
 * FilterStore as one of its inputs.
 */
public final class UserProfileFactory implements a<FilterStore> {
  private final a<AppPreferences> dataStore;

  public UserProfileFactory(a<AppPreferences> dataStore) {
    this.dataStore = dataStore;
  }

  public static UserProfileFactory create(a<AppPreferences> dataStore) {
    return new UserProfileFactory(dataStore);
  }

  /**
   * The single argument is passed straight through to the FilterStore constructor.
   */
  public static FilterStore newInstance(AppPreferences dataStore) {
    return new FilterStore(dataStore);
  }

  @Override
  public FilterStore get() {
    return newInstance(dataStore.get());
  }
}
