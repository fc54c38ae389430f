/*
 * Wires a LoanDocService from the API services, a LoanRepository from the repository package, a
 * PackageRepository, a FormRequestRepository and a PermissionChecker. get resolves all five
 * providers and forwards them through newInstance. No instance is kept, so each call builds a new
 * service.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.contacts.dao.FormRequestRepository;
import com.ralmetia.disclosure.PackageRepository;
import com.ralmetia.loans.client.repository.LoanRepository;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class LoanClientFactory implements Provider<LoanDocService> {
  private final Provider<ApiServices> settings;

  /**
   * Typed with the LoanRepository imported from the repository package, not the class of the same
   * name in this store package.
   */
  private final Provider<LoanRepository> loanRepository;

  private final Provider<PackageRepository> networkService;

  private final Provider<FormRequestRepository> cacheStore;

  private final Provider<PermissionChecker> authUtils;

  public LoanClientFactory(Provider<ApiServices> settings,
      Provider<LoanRepository> loanRepository, Provider<PackageRepository> networkService,
      Provider<FormRequestRepository> cacheStore, Provider<PermissionChecker> authUtils) {
    this.settings = settings;
    this.loanRepository = loanRepository;
    this.networkService = networkService;
    this.cacheStore = cacheStore;
    this.authUtils = authUtils;
  }

  public static LoanClientFactory create(Provider<ApiServices> settings,
      Provider<LoanRepository> loanRepository, Provider<PackageRepository> networkService,
      Provider<FormRequestRepository> cacheStore, Provider<PermissionChecker> authUtils) {
    return new LoanClientFactory(settings, loanRepository, networkService, cacheStore, authUtils);
  }

  /**
   * The constructor takes cacheStore before networkService, the reverse of this method's parameter
   * order. Keep that mapping intact when either signature changes.
   */
  public static LoanDocService newInstance(ApiServices settings,
      LoanRepository loanRepository, PackageRepository networkService,
      FormRequestRepository cacheStore, PermissionChecker authUtils) {
    return new LoanDocService(settings, loanRepository, cacheStore, networkService, authUtils);
  }

  @Override
  public LoanDocService get() {
    return newInstance(settings.get(), loanRepository.get(), networkService.get(), cacheStore.get(), authUtils.get());
  }
}
