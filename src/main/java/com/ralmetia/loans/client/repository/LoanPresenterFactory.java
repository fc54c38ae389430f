/*
 * Builds LoanAppsRepository instances from fourteen javax.inject.Provider dependencies. The
 * constructor or create stores the providers. Each call to get then asks every provider for a
 * value and passes the fourteen values, in a fixed order, to newLoanPresenter, which calls the
 * LoanAppsRepository constructor. No instance is cached here, so each get returns a new
 * repository, and any sharing depends on what the providers return.
 */
package com.ralmetia.loans.client.repository;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.cache.AccountCache;
import com.ralmetia.cache.ProfileCache;
import com.ralmetia.cache.dao.ContactsRepository;
import com.ralmetia.cache.dao.ContactsMetaStore;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.ItemCache;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class LoanPresenterFactory implements Provider<LoanAppsRepository> {
  /**
   * One final provider per constructor argument of LoanAppsRepository. These fields are set once
   * in the constructor and only read afterwards, in get.
   */
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<LoanRepository> loansRepositoryProvider;

  private final Provider<ProfileCache> profileCacheProvider;

  private final Provider<ApiServices> apiServicesProvider;

  private final Provider<PermissionChecker> authUtilsProvider;

  private final Provider<ItemCache> itemCacheProvider;

  private final Provider<SessionStorage> sessionProvider;

  private final Provider<StatsLogger> statsLoggerProvider;

  private final Provider<AppPreferences> dataProvider;

  /**
   * LoansMetaStore, LoanRepository and LoanRepository2 resolve to types in this same package,
   * since none of them is imported.
   */
  private final Provider<LoansMetaStore> loansMetaStoreProvider;

  private final Provider<ContactsMetaStore> contactsMetaStoreProvider;

  private final Provider<AccountCache> accountCacheProvider;

  private final Provider<LoanRepository2> loanRepository2Provider;

  private final Provider<ContactsRepository> contactCacheProvider;

  /**
   * Stores the providers without calling them. No dependency is resolved until get runs.
   */
  public LoanPresenterFactory(Provider<GlobalApplication> applicationProvider,
      Provider<LoanRepository> loansRepositoryProvider, Provider<ProfileCache> profileCacheProvider,
      Provider<ApiServices> apiServicesProvider, Provider<PermissionChecker> authUtilsProvider,
      Provider<ItemCache> itemCacheProvider, Provider<SessionStorage> sessionProvider,
      Provider<StatsLogger> statsLoggerProvider, Provider<AppPreferences> dataProvider,
      Provider<LoansMetaStore> loansMetaStoreProvider, Provider<ContactsMetaStore> contactsMetaStoreProvider,
      Provider<AccountCache> accountCacheProvider, Provider<LoanRepository2> loanRepository2Provider,
      Provider<ContactsRepository> contactCacheProvider) {
    this.applicationProvider = applicationProvider;
    this.loansRepositoryProvider = loansRepositoryProvider;
    this.profileCacheProvider = profileCacheProvider;
    this.apiServicesProvider = apiServicesProvider;
    this.authUtilsProvider = authUtilsProvider;
    this.itemCacheProvider = itemCacheProvider;
    this.sessionProvider = sessionProvider;
    this.statsLoggerProvider = statsLoggerProvider;
    this.dataProvider = dataProvider;
    this.loansMetaStoreProvider = loansMetaStoreProvider;
    this.contactsMetaStoreProvider = contactsMetaStoreProvider;
    this.accountCacheProvider = accountCacheProvider;
    this.loanRepository2Provider = loanRepository2Provider;
    this.contactCacheProvider = contactCacheProvider;
  }

  @Override
  public LoanAppsRepository get() {
    // The provider calls run left to right as written, once each per get. If one throws, the
    // remaining providers are not called and no repository is built.
    return newLoanPresenter(applicationProvider.get(), loansRepositoryProvider.get(), profileCacheProvider.get(), apiServicesProvider.get(), authUtilsProvider.get(), itemCacheProvider.get(), sessionProvider.get(), statsLoggerProvider.get(), dataProvider.get(), loansMetaStoreProvider.get(), contactsMetaStoreProvider.get(), accountCacheProvider.get(), loanRepository2Provider.get(), contactCacheProvider.get());
  }

  /**
   * Static factory that does exactly what the constructor does. It gives callers a named way to
   * build the factory.
   */
  public static LoanPresenterFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<LoanRepository> loansRepositoryProvider, Provider<ProfileCache> profileCacheProvider,
      Provider<ApiServices> apiServicesProvider, Provider<PermissionChecker> authUtilsProvider,
      Provider<ItemCache> itemCacheProvider, Provider<SessionStorage> sessionProvider,
      Provider<StatsLogger> statsLoggerProvider, Provider<AppPreferences> dataProvider,
      Provider<LoansMetaStore> loansMetaStoreProvider, Provider<ContactsMetaStore> contactsMetaStoreProvider,
      Provider<AccountCache> accountCacheProvider, Provider<LoanRepository2> loanRepository2Provider,
      Provider<ContactsRepository> contactCacheProvider) {
    return new LoanPresenterFactory(applicationProvider, loansRepositoryProvider, profileCacheProvider, apiServicesProvider, authUtilsProvider, itemCacheProvider, sessionProvider, statsLoggerProvider, dataProvider, loansMetaStoreProvider, contactsMetaStoreProvider, accountCacheProvider, loanRepository2Provider, contactCacheProvider);
  }

  /**
   * Builds the repository directly from already-resolved values, bypassing the providers. The
   * parameter order must match the LoanAppsRepository constructor position by position. Several
   * parameters share no type, so a swap between two different types fails to compile. A swap
   * between same-typed arguments would compile and pass the wrong object.
   */
  public static LoanAppsRepository newLoanPresenter(GlobalApplication application,
      LoanRepository loanRepo, ProfileCache profileCache, ApiServices apiServices,
      PermissionChecker permissionChecker, ItemCache itemCache, SessionStorage sessionStorage,
      StatsLogger statsLogger, AppPreferences appPreferences, LoansMetaStore loansMetaStore,
      ContactsMetaStore contactsMetaStore, AccountCache accountCache, LoanRepository2 loanRepo2,
      ContactsRepository contactCache) {
    // Arguments are forwarded in the same order they were received, so this method's order and
    // get's call order are tied to the constructor's signature.
    return new LoanAppsRepository(application, loanRepo, profileCache, apiServices, permissionChecker, itemCache, sessionStorage, statsLogger, appPreferences, loansMetaStore, contactsMetaStore, accountCache, loanRepo2, contactCache);
  }
}
