/*
 * Creates a DocumentUploader from six dependency providers held in final fields. Construction only
 * stores the providers, and each get resolves all six in parameter order and builds a new uploader
 * through createScanSession. One input is a ScannerUtils, so if scannerUtilsProvider is a
 * ScannerUtilsProvider, every get also makes its nine provider calls.
 */
package com.ralmetia.scanner.utils;

import com.ralmetia.api.ApiServices;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.EncryptedImageStore;

import javax.inject.Provider;

/**
 * Factory to provide DocumentUploader
 */
public final class ScanSessionFactory implements Provider<DocumentUploader> {
  private final Provider<AppPreferences> dataProvider;

  /**
   * Supplies the SessionStorage, passed as the authUtils argument; authSessionProvider below
   * supplies the PermissionChecker.
   */
  private final Provider<SessionStorage> authUtilsProvider;

  /**
   * Supplies an EncryptedImageStore, which becomes the constructor's loanClient argument.
   */
  private final Provider<EncryptedImageStore> loanClientProvider;

  private final Provider<ScannerUtils> scannerUtilsProvider;

  /**
   * Supplies ApiServices, passed as trackingHelper.
   */
  private final Provider<ApiServices> trackerProvider;

  private final Provider<PermissionChecker> authSessionProvider;

  public ScanSessionFactory(Provider<AppPreferences> dataProvider,
      Provider<SessionStorage> authUtilsProvider, Provider<EncryptedImageStore> loanClientProvider,
      Provider<ScannerUtils> scannerUtilsProvider, Provider<ApiServices> trackerProvider,
      Provider<PermissionChecker> authSessionProvider) {
    this.dataProvider = dataProvider;
    this.authUtilsProvider = authUtilsProvider;
    this.loanClientProvider = loanClientProvider;
    this.scannerUtilsProvider = scannerUtilsProvider;
    this.trackerProvider = trackerProvider;
    this.authSessionProvider = authSessionProvider;
  }

  public static ScanSessionFactory create(Provider<AppPreferences> dataProvider,
      Provider<SessionStorage> authUtilsProvider,
      Provider<EncryptedImageStore> loanClientProvider,
      Provider<ScannerUtils> scannerUtilsProvider, Provider<ApiServices> trackerProvider,
      Provider<PermissionChecker> authSessionProvider) {
    return new ScanSessionFactory(dataProvider, authUtilsProvider, loanClientProvider, scannerUtilsProvider, trackerProvider, authSessionProvider);
  }

  /**
   * Direct path for callers that already hold all six objects; get passes the provider results in
   * exactly this argument order.
   */
  public static DocumentUploader createScanSession(AppPreferences prefs, SessionStorage authUtils,
      EncryptedImageStore loanClient, ScannerUtils scannerUtils, ApiServices trackingHelper,
      PermissionChecker authSession) {
    return new DocumentUploader(prefs, authUtils, loanClient, scannerUtils, trackingHelper, authSession);
  }

  @Override
  public DocumentUploader get() {
    return createScanSession(dataProvider.get(), authUtilsProvider.get(), loanClientProvider.get(), scannerUtilsProvider.get(), trackerProvider.get(), authSessionProvider.get());
  }
}
