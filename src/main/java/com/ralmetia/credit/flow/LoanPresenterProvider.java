/*
 * Assembles a CreditOrderManager from five dependencies held as Providers: ApiServices,
 * StatsLogger, two different LoanRepository types and the application. get resolves each provider
 * in declaration order and passes the results to newLoanPresenter, which forwards them unchanged
 * to the CreditOrderManager constructor. The constructor, create and newLoanPresenter all take the
 * same five arguments in the same order, so a change to one must be matched in the others.
 */
package com.ralmetia.credit.flow;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.loans.client.repository.LoanRepository;

import javax.inject.Provider;

public final class LoanPresenterProvider implements Provider {
  private final Provider<ApiServices> appComponentProvider;

  private final Provider<StatsLogger> screenConfigProvider;

  private final Provider<LoanRepository> loanServiceProvider;

  /**
   * This is the store-package LoanRepository, a different type from the imported client.repository
   * LoanRepository in loanServiceProvider, and the full name keeps the two apart.
   */
  private final Provider<com.ralmetia.loans.client.store.LoanRepository> loanStoreProvider;

  private final Provider<GlobalApplication> applicationProvider;

  public LoanPresenterProvider(Provider<ApiServices> appComponentProvider,
      Provider<StatsLogger> screenConfigProvider, Provider<LoanRepository> loanServiceProvider,
      Provider<com.ralmetia.loans.client.store.LoanRepository> loanStoreProvider,
      Provider<GlobalApplication> applicationProvider) {
    this.appComponentProvider = appComponentProvider;
    this.screenConfigProvider = screenConfigProvider;
    this.loanServiceProvider = loanServiceProvider;
    this.loanStoreProvider = loanStoreProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CreditOrderManager get() {
    // Creates a new CreditOrderManager on every call, and swapping the two LoanRepository
    // arguments would not compile because their types differ.
    return newLoanPresenter(appComponentProvider.get(), screenConfigProvider.get(), loanServiceProvider.get(), loanStoreProvider.get(), applicationProvider.get());
  }

  public static LoanPresenterProvider create(Provider<ApiServices> appComponentProvider,
      Provider<StatsLogger> screenConfigProvider, Provider<LoanRepository> loanServiceProvider,
      Provider<com.ralmetia.loans.client.store.LoanRepository> loanStoreProvider,
      Provider<GlobalApplication> applicationProvider) {
    return new LoanPresenterProvider(appComponentProvider, screenConfigProvider, loanServiceProvider, loanStoreProvider, applicationProvider);
  }

  public static CreditOrderManager newLoanPresenter(ApiServices appComponent,
      StatsLogger screenConfig, LoanRepository loanService,
      com.ralmetia.loans.client.store.LoanRepository loanStore, GlobalApplication application) {
    return new CreditOrderManager(appComponent, screenConfig, loanService, loanStore, application);
  }
}
