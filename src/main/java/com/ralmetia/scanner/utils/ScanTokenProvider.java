package com.ralmetia.scanner.utils;

import i4.a.a;

/**
 * Factory to provide DocumentWarper
 */
public final class ScanTokenProvider implements a<DocumentWarper> {
  /**
   * The only dependency is the OpenCV loader.
   */
  private final a<OpenCvLoader> authProvider;

  public ScanTokenProvider(a<OpenCvLoader> authProvider) {
    this.authProvider = authProvider;
  }

  public static ScanTokenProvider create(a<OpenCvLoader> authProvider) {
    return new ScanTokenProvider(authProvider);
  }

  public static DocumentWarper createToken(OpenCvLoader authUtils) {
    return new DocumentWarper(authUtils);
  }

  /**
   * Creates a new warper per call.
   */
  @Override
  public DocumentWarper get() {
    return createToken(authProvider.get());
  }
}
