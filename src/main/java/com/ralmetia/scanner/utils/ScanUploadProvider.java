package com.ralmetia.scanner.utils;

import com.ralmetia.GlobalApplication;

import i4.a.a;

/**
 * Factory to provide SavedDocsRepository
 */
public final class ScanUploadProvider implements a<SavedDocsRepository> {
  /**
   * The ScanRepository comes from its own provider, so it may differ from any other instance that
   * is not scoped.
   */
  private final a<GlobalApplication> appProvider;

  private final a<ScanRepository> storageProvider;

  public ScanUploadProvider(a<GlobalApplication> appProvider,
      a<ScanRepository> storageProvider) {
    this.appProvider = appProvider;
    this.storageProvider = storageProvider;
  }

  public static ScanUploadProvider create(a<GlobalApplication> appProvider,
      a<ScanRepository> storageProvider) {
    return new ScanUploadProvider(appProvider, storageProvider);
  }

  public static SavedDocsRepository createUpload(GlobalApplication app, ScanRepository storage) {
    return new SavedDocsRepository(app, storage);
  }

  /**
   * Builds a new repository per call from fresh provider results.
   */
  @Override
  public SavedDocsRepository get() {
    return createUpload(appProvider.get(), storageProvider.get());
  }
}
