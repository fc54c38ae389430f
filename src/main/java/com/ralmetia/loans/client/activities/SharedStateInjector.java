/*
 * Every method here takes a LoanListFragment as its target and writes one of seven of its fields:
 * featureRepo, loanStatusRepo, loanFiltersRepo, analyticsService, navigator, dataStore and
 * sessionStore. The values come, in that order, from a LoanAppsRepository, FilterStore,
 * LoanFiltersRepo, LoanRepository, LoansMetaStore, AppPreferences and ProfileRepository.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.repository.LoansMetaStore;
import com.ralmetia.loans.client.store.FilterStore;
import com.ralmetia.loans.client.store.LoanFiltersRepo;
import com.ralmetia.loans.client.store.LoanRepository;

public final class SharedStateInjector {
  public static void injectDependency(LoanListFragment target, LoanAppsRepository dependency) {
    target.featureRepo = dependency;
  }

  /**
   * A FilterStore goes into loanStatusRepo. All seven fields are distinct, so these setters can be
   * called in any order and none depends on another having run.
   */
  public static void injectSecondDependency(LoanListFragment target, FilterStore dependency) {
    target.loanStatusRepo = dependency;
  }

  public static void injectThirdDependency(LoanListFragment target, LoanFiltersRepo dependency) {
    target.loanFiltersRepo = dependency;
  }

  public static void injectFourthDependency(LoanListFragment target, LoanRepository dependency) {
    target.analyticsService = dependency;
  }

  public static void injectFifthDependency(LoanListFragment target, LoansMetaStore dependency) {
    target.navigator = dependency;
  }

  public static void injectSixthDependency(LoanListFragment target, AppPreferences dependency) {
    target.dataStore = dependency;
  }

  public static void injectSeventhDependency(LoanListFragment target,
      ProfileRepository dependency) {
    target.sessionStore = dependency;
  }
}
