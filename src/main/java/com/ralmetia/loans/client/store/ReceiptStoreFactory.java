package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.core.data.AppPreferences;

import i4.a.a;

/**
 * Builds a new ScreenshotCache from the application and AppPreferences on every get() call.
 */
public final class ReceiptStoreFactory implements a<ScreenshotCache> {
  private final a<GlobalApplication> application;

  private final a<AppPreferences> dataStore;

  public ReceiptStoreFactory(a<GlobalApplication> application,
      a<AppPreferences> dataStore) {
    this.application = application;
    this.dataStore = dataStore;
  }

  public static ReceiptStoreFactory create(a<GlobalApplication> application,
      a<AppPreferences> dataStore) {
    return new ReceiptStoreFactory(application, dataStore);
  }

  /**
   * Passes both arguments straight through in constructor order.
   */
  public static ScreenshotCache newInstance(GlobalApplication application,
      AppPreferences dataStore) {
    return new ScreenshotCache(application, dataStore);
  }

  /**
   * Returns a fresh ScreenshotCache on each call.
   */
  @Override
  public ScreenshotCache get() {
    return newInstance(application.get(), dataStore.get());
  }
}
