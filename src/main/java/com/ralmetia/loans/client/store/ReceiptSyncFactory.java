/*
 * Builds ShortcutHelper objects from the application and an ImageLoader, the type
 * OkHttpServiceFactory supplies. get asks both providers on every call and returns a new helper
 * each time.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class ReceiptSyncFactory implements Provider<ShortcutHelper> {
  private final Provider<GlobalApplication> application;

  private final Provider<ImageLoader> httpService;

  public ReceiptSyncFactory(Provider<GlobalApplication> application,
      Provider<ImageLoader> httpService) {
    this.application = application;
    this.httpService = httpService;
  }

  public static ReceiptSyncFactory create(Provider<GlobalApplication> application,
      Provider<ImageLoader> httpService) {
    return new ReceiptSyncFactory(application, httpService);
  }

  public static ShortcutHelper newInstance(GlobalApplication application,
      ImageLoader httpService) {
    return new ShortcutHelper(application, httpService);
  }

  @Override
  public ShortcutHelper get() {
    return newInstance(application.get(), httpService.get());
  }
}
