/*
 * Wraps an OpenCvLoader provider and builds a new DocumentWarper from a freshly supplied loader
 * each time get is called. Create and the constructor only store the provider.
 */
package com.ralmetia.scanner.utils;

import javax.inject.Provider;

/**
 * Factory to provide DocumentWarper
 */
public final class ScanTokenProvider implements Provider<DocumentWarper> {
  private final Provider<OpenCvLoader> authProvider;

  public ScanTokenProvider(Provider<OpenCvLoader> authProvider) {
    this.authProvider = authProvider;
  }

  public static ScanTokenProvider create(Provider<OpenCvLoader> authProvider) {
    return new ScanTokenProvider(authProvider);
  }

  public static DocumentWarper createToken(OpenCvLoader authUtils) {
    return new DocumentWarper(authUtils);
  }

  @Override
  public DocumentWarper get() {
    return createToken(authProvider.get());
  }
}
