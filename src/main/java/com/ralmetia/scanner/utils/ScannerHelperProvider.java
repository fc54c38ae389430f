package com.ralmetia.scanner.utils;

import com.ralmetia.GlobalApplication;

import i4.a.a;

/**
 * Factory to provide ScanRepository
 */
public final class ScannerHelperProvider implements a<ScanRepository> {
  /**
   * Only the application is needed to build a ScanRepository.
   */
  private final a<GlobalApplication> appProvider;

  public ScannerHelperProvider(a<GlobalApplication> appProvider) {
    this.appProvider = appProvider;
  }

  public static ScannerHelperProvider create(a<GlobalApplication> appProvider) {
    return new ScannerHelperProvider(appProvider);
  }

  public static ScanRepository createHelper(GlobalApplication app) {
    return new ScanRepository(app);
  }

  /**
   * Builds a new repository on each call.
   */
  @Override
  public ScanRepository get() {
    return createHelper(appProvider.get());
  }
}
