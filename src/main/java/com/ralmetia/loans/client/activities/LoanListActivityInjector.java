/*
 * Populates four fields of a LoanListActivity, one per static method: loanAppsRepo, loanUtils,
 * coreData and profileProvider, from a LoanAppsRepository, LoanRepository, AppPreferences and
 * ProfileRepository respectively. Each writes a different field and shares no other state, so call
 * order is free.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.LoanRepository;

public final class LoanListActivityInjector {
  public static void injectDependency(LoanListActivity target, LoanAppsRepository dependency) {
    target.loanAppsRepo = dependency;
  }

  public static void injectSecondDependency(LoanListActivity target, LoanRepository dependency) {
    target.loanUtils = dependency;
  }

  public static void injectThirdDependency(LoanListActivity target, AppPreferences dependency) {
    target.coreData = dependency;
  }

  public static void injectFourthDependency(LoanListActivity target,
      ProfileRepository dependency) {
    target.profileProvider = dependency;
  }
}
