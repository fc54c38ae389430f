package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.scanner.utils.OpenCvLoader;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Builds a new EncryptedImageStore on each get() call. The OpenCvLoader comes first in the
 * argument list, not the application.
 */
public final class ScannerReaderFactory implements a<EncryptedImageStore> {
  private final a<OpenCvLoader> scanUtils;

  private final a<GlobalApplication> application;

  private final a<StatsLogger> scanner;

  public ScannerReaderFactory(a<OpenCvLoader> scanUtils,
      a<GlobalApplication> application, a<StatsLogger> scanner) {
    this.scanUtils = scanUtils;
    this.application = application;
    this.scanner = scanner;
  }

  public static ScannerReaderFactory create(a<OpenCvLoader> scanUtils,
      a<GlobalApplication> application, a<StatsLogger> scanner) {
    return new ScannerReaderFactory(scanUtils, application, scanner);
  }

  /**
   * Order must stay scanUtils, application, scanner to match the EncryptedImageStore constructor.
   */
  public static EncryptedImageStore newInstance(OpenCvLoader scanUtils,
      GlobalApplication application, StatsLogger scanner) {
    return new EncryptedImageStore(scanUtils, application, scanner);
  }

  /**
   * Fetches all three dependencies on every call, with no caching here.
   */
  @Override
  public EncryptedImageStore get() {
    return newInstance(scanUtils.get(), application.get(), scanner.get());
  }
}
