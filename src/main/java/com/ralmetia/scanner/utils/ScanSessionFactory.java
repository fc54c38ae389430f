package com.ralmetia.scanner.utils;

import com.ralmetia.api.ApiServices;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.EncryptedImageStore;

import i4.a.a;

/**
 * Factory to provide DocumentUploader
 */
public final class ScanSessionFactory implements a<DocumentUploader> {
  /**
   * Each dependency is kept as a provider and resolved in get(), so every get() call asks each
   * provider again.
   */
  private final a<AppPreferences> dataProvider;

  private final a<SessionStorage> authUtilsProvider;

  private final a<EncryptedImageStore> loanClientProvider;

  private final a<ScannerUtils> scannerUtilsProvider;

  private final a<ApiServices> trackerProvider;

  private final a<PermissionChecker> authSessionProvider;

  /**
   * The parameter order must match the DocumentUploader constructor arguments that get() passes
   * on.
   */
  public ScanSessionFactory(a<AppPreferences> dataProvider,
      a<SessionStorage> authUtilsProvider, a<EncryptedImageStore> loanClientProvider,
      a<ScannerUtils> scannerUtilsProvider, a<ApiServices> trackerProvider,
      a<PermissionChecker> authSessionProvider) {
    this.dataProvider = dataProvider;
    this.authUtilsProvider = authUtilsProvider;
    this.loanClientProvider = loanClientProvider;
    this.scannerUtilsProvider = scannerUtilsProvider;
    this.trackerProvider = trackerProvider;
    this.authSessionProvider = authSessionProvider;
  }

  public static ScanSessionFactory create(a<AppPreferences> dataProvider,
      a<SessionStorage> authUtilsProvider,
      a<EncryptedImageStore> loanClientProvider,
      a<ScannerUtils> scannerUtilsProvider, a<ApiServices> trackerProvider,
      a<PermissionChecker> authSessionProvider) {
    return new ScanSessionFactory(dataProvider, authUtilsProvider, loanClientProvider, scannerUtilsProvider, trackerProvider, authSessionProvider);
  }

  /**
   * Builds an uploader directly from ready dependencies, without any providers.
   */
  public static DocumentUploader createScanSession(AppPreferences prefs, SessionStorage authUtils,
      EncryptedImageStore loanClient, ScannerUtils scannerUtils, ApiServices trackingHelper,
      PermissionChecker authSession) {
    return new DocumentUploader(prefs, authUtils, loanClient, scannerUtils, trackingHelper, authSession);
  }

  /**
   * Returns a new DocumentUploader on every call unless the caller caches it.
   */
  @Override
  public DocumentUploader get() {
    return createScanSession(dataProvider.get(), authUtilsProvider.get(), loanClientProvider.get(), scannerUtilsProvider.get(), trackerProvider.get(), authSessionProvider.get());
  }
}
