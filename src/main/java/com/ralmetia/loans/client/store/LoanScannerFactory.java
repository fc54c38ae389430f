/*
 * Builds the store-package LoanRepository from six dependencies: the application, custom settings,
 * the API services, the repository-package class of the same name, a StatsLogger and a
 * PermissionChecker. get resolves each provider and forwards the values through newInstance to the
 * constructor in declaration order, producing a new object per call.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

/**
 * Unqualified LoanRepository here means the class in this package. Because that simple name is
 * already taken, the fully qualified name below is needed to reach the one in the repository
 * package.
 */
public final class LoanScannerFactory implements Provider<LoanRepository> {
  private final Provider<GlobalApplication> application;

  private final Provider<CustomSettingsRepository> storage;

  private final Provider<ApiServices> settings;

  private final Provider<com.ralmetia.loans.client.repository.LoanRepository> loanRepository;

  private final Provider<StatsLogger> scanner;

  private final Provider<PermissionChecker> authUtils;

  public LoanScannerFactory(Provider<GlobalApplication> application,
      Provider<CustomSettingsRepository> storage, Provider<ApiServices> settings,
      Provider<com.ralmetia.loans.client.repository.LoanRepository> loanRepository,
      Provider<StatsLogger> scanner, Provider<PermissionChecker> authUtils) {
    this.application = application;
    this.storage = storage;
    this.settings = settings;
    this.loanRepository = loanRepository;
    this.scanner = scanner;
    this.authUtils = authUtils;
  }

  public static LoanScannerFactory create(Provider<GlobalApplication> application,
      Provider<CustomSettingsRepository> storage, Provider<ApiServices> settings,
      Provider<com.ralmetia.loans.client.repository.LoanRepository> loanRepository,
      Provider<StatsLogger> scanner, Provider<PermissionChecker> authUtils) {
    return new LoanScannerFactory(application, storage, settings, loanRepository, scanner, authUtils);
  }

  /**
   * The return type and the fourth parameter share a simple name but are different classes.
   * Dropping the qualifier on the parameter would make it refer to the store-package class
   * instead.
   */
  public static LoanRepository newInstance(GlobalApplication application,
      CustomSettingsRepository storage, ApiServices settings,
      com.ralmetia.loans.client.repository.LoanRepository loanRepository,
      StatsLogger scanner, PermissionChecker authUtils) {
    return new LoanRepository(application, storage, settings, loanRepository, scanner, authUtils);
  }

  @Override
  public LoanRepository get() {
    return newInstance(application.get(), storage.get(), settings.get(), loanRepository.get(), scanner.get(), authUtils.get());
  }
}
