package com.ralmetia.credit.flow;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.loans.client.repository.LoanRepository;

import i4.a.a;

public final class LoanPresenterProvider implements a {
  private final a<ApiServices> appComponentProvider;

  private final a<StatsLogger> screenConfigProvider;

  private final a<LoanRepository> loanServiceProvider;

  private final a<com.ralmetia.loans.client.store.LoanRepository> loanStoreProvider;

  private final a<GlobalApplication> applicationProvider;

  public LoanPresenterProvider(a<ApiServices> appComponentProvider,
      a<StatsLogger> screenConfigProvider, a<LoanRepository> loanServiceProvider,
      a<com.ralmetia.loans.client.store.LoanRepository> loanStoreProvider,
      a<GlobalApplication> applicationProvider) {
    this.appComponentProvider = appComponentProvider;
    this.screenConfigProvider = screenConfigProvider;
    this.loanServiceProvider = loanServiceProvider;
    this.loanStoreProvider = loanStoreProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CreditOrderManager get() {
    return newLoanPresenter(appComponentProvider.get(), screenConfigProvider.get(), loanServiceProvider.get(), loanStoreProvider.get(), applicationProvider.get());
  }

  public static LoanPresenterProvider create(a<ApiServices> appComponentProvider,
      a<StatsLogger> screenConfigProvider, a<LoanRepository> loanServiceProvider,
      a<com.ralmetia.loans.client.store.LoanRepository> loanStoreProvider,
      a<GlobalApplication> applicationProvider) {
    return new LoanPresenterProvider(appComponentProvider, screenConfigProvider, loanServiceProvider, loanStoreProvider, applicationProvider);
  }

  public static CreditOrderManager newLoanPresenter(ApiServices appComponent,
      StatsLogger screenConfig, LoanRepository loanService,
      com.ralmetia.loans.client.store.LoanRepository loanStore, GlobalApplication application) {
    return new CreditOrderManager(appComponent, screenConfig, loanService, loanStore, application);
  }
}
