/*
 * Creates AssignmentRepository objects from the application, the API services, a ResponseCache and
 * ScannerUtils, resolved from providers on every get. newInstance forwards them in that order to
 * the constructor and can be called directly when the dependencies are already at hand. The result
 * is one of the inputs LoanFlowFactory passes on to Updater.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.scanner.utils.ScannerUtils;
import com.ralmetia.api.ApiServices;
import com.ralmetia.cache.ResponseCache;

import javax.inject.Provider;

public final class ScanHandlerFactory implements Provider<AssignmentRepository> {
  private final Provider<GlobalApplication> application;

  private final Provider<ApiServices> settings;

  /**
   * Provides the ResponseCache, which fills the third constructor slot.
   */
  private final Provider<ResponseCache> cameraService;

  private final Provider<ScannerUtils> scannerUtils;

  public ScanHandlerFactory(Provider<GlobalApplication> application,
      Provider<ApiServices> settings, Provider<ResponseCache> cameraService,
      Provider<ScannerUtils> scannerUtils) {
    this.application = application;
    this.settings = settings;
    this.cameraService = cameraService;
    this.scannerUtils = scannerUtils;
  }

  public static ScanHandlerFactory create(Provider<GlobalApplication> application,
      Provider<ApiServices> settings, Provider<ResponseCache> cameraService,
      Provider<ScannerUtils> scannerUtils) {
    return new ScanHandlerFactory(application, settings, cameraService, scannerUtils);
  }

  public static AssignmentRepository newInstance(GlobalApplication application,
      ApiServices settings, ResponseCache cameraService, ScannerUtils scannerUtils) {
    return new AssignmentRepository(application, settings, cameraService, scannerUtils);
  }

  @Override
  public AssignmentRepository get() {
    return newInstance(application.get(), settings.get(), cameraService.get(), scannerUtils.get());
  }
}
