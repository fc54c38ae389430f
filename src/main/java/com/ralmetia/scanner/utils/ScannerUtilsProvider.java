/*
 * Assembles ScannerUtils from nine providers. The constructor and create only store them; get
 * resolves all nine left to right and hands the results to createScannerUtils, so each call
 * produces a new ScannerUtils. Several inputs are built by other factories in this package:
 * ScanImageFilter and DocumentWarper each take an OpenCvLoader, and SavedDocsRepository takes a
 * ScanRepository. As a result, OpenCvLoader and ScanRepository reach ScannerUtils more than once.
 */
package com.ralmetia.scanner.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.store.EncryptedImageStore;
import com.ralmetia.scanner.utils.debug.OutlineDetector;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

/**
 * Factory to provide ScannerUtils
 */
public final class ScannerUtilsProvider implements Provider<ScannerUtils> {
  /**
   * Supplies an OpenCvLoader despite the name. If this is AuthUtilsProvider, each get returns a
   * different loader from the ones inside the filter and warper.
   */
  private final Provider<OpenCvLoader> authProvider;

  /**
   * Supplies the OutlineDetector, passed as the settings argument.
   */
  private final Provider<OutlineDetector> settingsProvider;

  /**
   * Supplies the ScanImageFilter, passed as the session argument.
   */
  private final Provider<ScanImageFilter> sessionProvider;

  /**
   * Supplies the DocumentWarper, passed as the sessionHelper argument.
   */
  private final Provider<DocumentWarper> sessionHelperProvider;

  private final Provider<GlobalApplication> appProvider;

  private final Provider<SavedDocsRepository> uploadProvider;

  /**
   * This is a direct ScanRepository input, while the SavedDocsRepository from uploadProvider is
   * built with its own. The two are shared only if the providers make them so.
   */
  private final Provider<ScanRepository> storageProvider;

  private final Provider<StatsLogger> configProvider;

  private final Provider<EncryptedImageStore> loanProvider;

  public ScannerUtilsProvider(Provider<OpenCvLoader> authProvider,
      Provider<OutlineDetector> settingsProvider, Provider<ScanImageFilter> sessionProvider,
      Provider<DocumentWarper> sessionHelperProvider, Provider<GlobalApplication> appProvider,
      Provider<SavedDocsRepository> uploadProvider, Provider<ScanRepository> storageProvider,
      Provider<StatsLogger> configProvider, Provider<EncryptedImageStore> loanProvider) {
    this.authProvider = authProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.sessionHelperProvider = sessionHelperProvider;
    this.appProvider = appProvider;
    this.uploadProvider = uploadProvider;
    this.storageProvider = storageProvider;
    this.configProvider = configProvider;
    this.loanProvider = loanProvider;
  }

  public static ScannerUtilsProvider create(Provider<OpenCvLoader> authProvider,
      Provider<OutlineDetector> settingsProvider, Provider<ScanImageFilter> sessionProvider,
      Provider<DocumentWarper> sessionHelperProvider, Provider<GlobalApplication> appProvider,
      Provider<SavedDocsRepository> uploadProvider, Provider<ScanRepository> storageProvider,
      Provider<StatsLogger> configProvider, Provider<EncryptedImageStore> loanProvider) {
    return new ScannerUtilsProvider(authProvider, settingsProvider, sessionProvider, sessionHelperProvider, appProvider, uploadProvider, storageProvider, configProvider, loanProvider);
  }

  public static ScannerUtils createScannerUtils(OpenCvLoader authUtils,
      OutlineDetector settings, ScanImageFilter session, DocumentWarper sessionHelper,
      GlobalApplication app, SavedDocsRepository upload, ScanRepository storage, StatsLogger config,
      EncryptedImageStore loan) {
    return new ScannerUtils(authUtils, settings, session, sessionHelper, app, upload, storage, config, loan);
  }

  @Override
  public ScannerUtils get() {
    // Each call queries all nine providers afresh in parameter order, so any provider that returns
    // new objects gives this ScannerUtils its own copies.
    return createScannerUtils(authProvider.get(), settingsProvider.get(), sessionProvider.get(), sessionHelperProvider.get(), appProvider.get(), uploadProvider.get(), storageProvider.get(), configProvider.get(), loanProvider.get());
  }
}
