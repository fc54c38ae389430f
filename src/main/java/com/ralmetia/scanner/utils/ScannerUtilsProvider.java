package com.ralmetia.scanner.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.store.EncryptedImageStore;
import com.ralmetia.scanner.utils.debug.OutlineDetector;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Factory to provide ScannerUtils
 */
public final class ScannerUtilsProvider implements a<ScannerUtils> {
  /**
   * Providers are resolved in constructor order on each get(); the field names do not reflect the
   * types they supply.
   */
  private final a<OpenCvLoader> authProvider;

  private final a<OutlineDetector> settingsProvider;

  private final a<ScanImageFilter> sessionProvider;

  private final a<DocumentWarper> sessionHelperProvider;

  private final a<GlobalApplication> appProvider;

  private final a<SavedDocsRepository> uploadProvider;

  private final a<ScanRepository> storageProvider;

  private final a<StatsLogger> configProvider;

  private final a<EncryptedImageStore> loanProvider;

  /**
   * Nine providers, in the same order as the ScannerUtils constructor arguments.
   */
  public ScannerUtilsProvider(a<OpenCvLoader> authProvider,
      a<OutlineDetector> settingsProvider, a<ScanImageFilter> sessionProvider,
      a<DocumentWarper> sessionHelperProvider, a<GlobalApplication> appProvider,
      a<SavedDocsRepository> uploadProvider, a<ScanRepository> storageProvider,
      a<StatsLogger> configProvider, a<EncryptedImageStore> loanProvider) {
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

  public static ScannerUtilsProvider create(a<OpenCvLoader> authProvider,
      a<OutlineDetector> settingsProvider, a<ScanImageFilter> sessionProvider,
      a<DocumentWarper> sessionHelperProvider, a<GlobalApplication> appProvider,
      a<SavedDocsRepository> uploadProvider, a<ScanRepository> storageProvider,
      a<StatsLogger> configProvider, a<EncryptedImageStore> loanProvider) {
    return new ScannerUtilsProvider(authProvider, settingsProvider, sessionProvider, sessionHelperProvider, appProvider, uploadProvider, storageProvider, configProvider, loanProvider);
  }

  /**
   * Static builder, usable without a provider instance.
   */
  public static ScannerUtils createScannerUtils(OpenCvLoader authUtils,
      OutlineDetector settings, ScanImageFilter session, DocumentWarper sessionHelper,
      GlobalApplication app, SavedDocsRepository upload, ScanRepository storage, StatsLogger config,
      EncryptedImageStore loan) {
    return new ScannerUtils(authUtils, settings, session, sessionHelper, app, upload, storage, config, loan);
  }

  /**
   * Creates a new ScannerUtils per call, resolving all nine dependencies again.
   */
  @Override
  public ScannerUtils get() {
    return createScannerUtils(authProvider.get(), settingsProvider.get(), sessionProvider.get(), sessionHelperProvider.get(), appProvider.get(), uploadProvider.get(), storageProvider.get(), configProvider.get(), loanProvider.get());
  }
}
