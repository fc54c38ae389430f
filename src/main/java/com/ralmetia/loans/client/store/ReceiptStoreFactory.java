/*
 * Produces ScreenshotCache objects from the application and AppPreferences. get resolves both
 * providers and newInstance passes them to the constructor, so each call gives a separate
 * ScreenshotCache object.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class ReceiptStoreFactory implements Provider<ScreenshotCache> {
  private final Provider<GlobalApplication> application;

  private final Provider<AppPreferences> dataStore;

  public ReceiptStoreFactory(Provider<GlobalApplication> application,
      Provider<AppPreferences> dataStore) {
    this.application = application;
    this.dataStore = dataStore;
  }

  public static ReceiptStoreFactory create(Provider<GlobalApplication> application,
      Provider<AppPreferences> dataStore) {
    return new ReceiptStoreFactory(application, dataStore);
  }

  public static ScreenshotCache newInstance(GlobalApplication application,
      AppPreferences dataStore) {
    return new ScreenshotCache(application, dataStore);
  }

  @Override
  public ScreenshotCache get() {
    return newInstance(application.get(), dataStore.get());
  }
}
