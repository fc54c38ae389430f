package com.ralmetia.loans.client.store;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.contacts.dao.FormRequestRepository;
import com.ralmetia.disclosure.PackageRepository;
import com.ralmetia.loans.client.repository.LoanRepository;
import com.ralmetia.api.ApiServices;

import i4.a.a;

/**
 * Builds a new LoanDocService on every get() call. Note that the field names differ from the types
 * they hold: settings holds ApiServices and cacheStore holds FormRequestRepository.
 */
public final class LoanClientFactory implements a<LoanDocService> {
  private final a<ApiServices> settings;

  private final a<LoanRepository> loanRepository;

  private final a<PackageRepository> networkService;

  private final a<FormRequestRepository> cacheStore;

  private final a<PermissionChecker> authUtils;

  public LoanClientFactory(a<ApiServices> settings,
      a<LoanRepository> loanRepository, a<PackageRepository> networkService,
      a<FormRequestRepository> cacheStore, a<PermissionChecker> authUtils) {
    this.settings = settings;
    this.loanRepository = loanRepository;
    this.networkService = networkService;
    this.cacheStore = cacheStore;
    this.authUtils = authUtils;
  }

  public static LoanClientFactory create(a<ApiServices> settings,
      a<LoanRepository> loanRepository, a<PackageRepository> networkService,
      a<FormRequestRepository> cacheStore, a<PermissionChecker> authUtils) {
    return new LoanClientFactory(settings, loanRepository, networkService, cacheStore, authUtils);
  }

  /**
   * Parameters are passed straight through in constructor order. Any change to the LoanDocService
   * constructor signature must be made here and in get() together.
   */
  public static LoanDocService newInstance(ApiServices settings,
      LoanRepository loanRepository, PackageRepository networkService,
      FormRequestRepository cacheStore, PermissionChecker authUtils) {
    return new LoanDocService(settings, loanRepository, cacheStore, networkService, authUtils);
  }

  /**
   * Each call asks all five fields for a value and returns a fresh LoanDocService. Nothing is kept
   * between calls.
   */
  @Override
  public LoanDocService get() {
    return newInstance(settings.get(), loanRepository.get(), networkService.get(), cacheStore.get(), authUtils.get());
  }
}
