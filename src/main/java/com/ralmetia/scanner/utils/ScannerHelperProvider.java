/*
 * Creates a ScanRepository bound to the application object. Each get pulls the GlobalApplication
 * from its provider and constructs a fresh repository, while createHelper gives the same
 * construction to callers that already hold the application.
 */
package com.ralmetia.scanner.utils;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

/**
 * Factory to provide ScanRepository
 */
public final class ScannerHelperProvider implements Provider<ScanRepository> {
  private final Provider<GlobalApplication> appProvider;

  public ScannerHelperProvider(Provider<GlobalApplication> appProvider) {
    this.appProvider = appProvider;
  }

  public static ScannerHelperProvider create(Provider<GlobalApplication> appProvider) {
    return new ScannerHelperProvider(appProvider);
  }

  public static ScanRepository createHelper(GlobalApplication app) {
    return new ScanRepository(app);
  }

  @Override
  public ScanRepository get() {
    return createHelper(appProvider.get());
  }
}
