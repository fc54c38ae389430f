package com.ralmetia.scanner.utils;

import i4.a.a;

/**
 * Factory to provide ScanImageFilter
 */
public final class ScanFlowProvider implements a<ScanImageFilter> {
  /**
   * The ImageEnhancer is obtained per get(); its factory makes a new one each time.
   */
  private final a<ImageEnhancer> helperProvider;

  private final a<OpenCvLoader> authProvider;

  public ScanFlowProvider(a<ImageEnhancer> helperProvider,
      a<OpenCvLoader> authProvider) {
    this.helperProvider = helperProvider;
    this.authProvider = authProvider;
  }

  public static ScanFlowProvider create(a<ImageEnhancer> helperProvider,
      a<OpenCvLoader> authProvider) {
    return new ScanFlowProvider(helperProvider, authProvider);
  }

  public static ScanImageFilter createFlow(ImageEnhancer helper, OpenCvLoader authUtils) {
    return new ScanImageFilter(helper, authUtils);
  }

  /**
   * Returns a new filter built from both providers.
   */
  @Override
  public ScanImageFilter get() {
    return createFlow(helperProvider.get(), authProvider.get());
  }
}
