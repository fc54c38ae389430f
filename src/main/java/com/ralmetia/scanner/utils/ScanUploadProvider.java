/*
 * Builds a SavedDocsRepository from a GlobalApplication and a ScanRepository. Both come from
 * providers only when get runs, so every get call returns a separate repository.
 */
package com.ralmetia.scanner.utils;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

/**
 * Factory to provide SavedDocsRepository
 */
public final class ScanUploadProvider implements Provider<SavedDocsRepository> {
  private final Provider<GlobalApplication> appProvider;

  /**
   * ScannerUtilsProvider also takes a ScanRepository directly, so ScannerUtils gets one here and
   * one on its own. They are the same object only if the supplied providers share an instance.
   */
  private final Provider<ScanRepository> storageProvider;

  public ScanUploadProvider(Provider<GlobalApplication> appProvider,
      Provider<ScanRepository> storageProvider) {
    this.appProvider = appProvider;
    this.storageProvider = storageProvider;
  }

  public static ScanUploadProvider create(Provider<GlobalApplication> appProvider,
      Provider<ScanRepository> storageProvider) {
    return new ScanUploadProvider(appProvider, storageProvider);
  }

  public static SavedDocsRepository createUpload(GlobalApplication app, ScanRepository storage) {
    return new SavedDocsRepository(app, storage);
  }

  @Override
  public SavedDocsRepository get() {
    return createUpload(appProvider.get(), storageProvider.get());
  }
}
