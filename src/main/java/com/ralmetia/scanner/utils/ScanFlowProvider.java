/*
 * Produces a ScanImageFilter from an ImageEnhancer provider and an OpenCvLoader provider. Both are
 * resolved only when get is called, so each get returns a new filter over freshly supplied
 * dependencies.
 */
package com.ralmetia.scanner.utils;

import javax.inject.Provider;

/**
 * Factory to provide ScanImageFilter
 */
public final class ScanFlowProvider implements Provider<ScanImageFilter> {
  private final Provider<ImageEnhancer> helperProvider;

  /**
   * Named authProvider, but it supplies the OpenCvLoader passed as the second constructor
   * argument.
   */
  private final Provider<OpenCvLoader> authProvider;

  public ScanFlowProvider(Provider<ImageEnhancer> helperProvider,
      Provider<OpenCvLoader> authProvider) {
    this.helperProvider = helperProvider;
    this.authProvider = authProvider;
  }

  public static ScanFlowProvider create(Provider<ImageEnhancer> helperProvider,
      Provider<OpenCvLoader> authProvider) {
    return new ScanFlowProvider(helperProvider, authProvider);
  }

  public static ScanImageFilter createFlow(ImageEnhancer helper, OpenCvLoader authUtils) {
    return new ScanImageFilter(helper, authUtils);
  }

  @Override
  public ScanImageFilter get() {
    return createFlow(helperProvider.get(), authProvider.get());
  }
}
