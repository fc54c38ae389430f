/*
 * Produces EncryptedImageStore objects from an OpenCvLoader, the application and a StatsLogger.
 * Unlike most factories here, the application is the second argument rather than the first, and
 * get keeps that order when it resolves the providers. Each call yields a new store.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.scanner.utils.OpenCvLoader;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class ScannerReaderFactory implements Provider<EncryptedImageStore> {
  private final Provider<OpenCvLoader> scanUtils;

  private final Provider<GlobalApplication> application;

  private final Provider<StatsLogger> scanner;

  public ScannerReaderFactory(Provider<OpenCvLoader> scanUtils,
      Provider<GlobalApplication> application, Provider<StatsLogger> scanner) {
    this.scanUtils = scanUtils;
    this.application = application;
    this.scanner = scanner;
  }

  public static ScannerReaderFactory create(Provider<OpenCvLoader> scanUtils,
      Provider<GlobalApplication> application, Provider<StatsLogger> scanner) {
    return new ScannerReaderFactory(scanUtils, application, scanner);
  }

  public static EncryptedImageStore newInstance(OpenCvLoader scanUtils,
      GlobalApplication application, StatsLogger scanner) {
    return new EncryptedImageStore(scanUtils, application, scanner);
  }

  @Override
  public EncryptedImageStore get() {
    return newInstance(scanUtils.get(), application.get(), scanner.get());
  }
}
