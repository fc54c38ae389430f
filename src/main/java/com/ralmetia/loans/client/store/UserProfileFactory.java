/*
 * Builds FilterStore objects from an AppPreferences provider; get resolves it on each call and
 * returns a new store. AccountManagerFactory takes FilterStore as one of its inputs.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class UserProfileFactory implements Provider<FilterStore> {
  private final Provider<AppPreferences> dataStore;

  public UserProfileFactory(Provider<AppPreferences> dataStore) {
    this.dataStore = dataStore;
  }

  public static UserProfileFactory create(Provider<AppPreferences> dataStore) {
    return new UserProfileFactory(dataStore);
  }

  public static FilterStore newInstance(AppPreferences dataStore) {
    return new FilterStore(dataStore);
  }

  @Override
  public FilterStore get() {
    return newInstance(dataStore.get());
  }
}
