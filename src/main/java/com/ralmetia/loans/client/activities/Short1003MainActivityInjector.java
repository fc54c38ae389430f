/*
 * Supplies seven fields of a Short1003MainActivity, one per static method: cRes,
 * loanActivityResolver, loanAppsRepo, sessionRepo, prefs, authUtils and analytics, receiving in
 * turn a CustomSettingsRepository, LandingRouteResolver, LoanAppsRepository, LoanRepository,
 * AppPreferences, SessionStorage and ApiServices. No setter reads the target or validates its
 * argument, so order is free and null is stored as given.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.LandingRouteResolver;
import com.ralmetia.loans.client.store.LoanRepository;

public final class Short1003MainActivityInjector {
  public static void injectDependency(Short1003MainActivity target,
      CustomSettingsRepository dependency) {
    target.cRes = dependency;
  }

  public static void injectSecondDependency(Short1003MainActivity target,
      LandingRouteResolver dependency) {
    target.loanActivityResolver = dependency;
  }

  public static void injectThirdDependency(Short1003MainActivity target,
      LoanAppsRepository dependency) {
    target.loanAppsRepo = dependency;
  }

  /**
   * The LoanRepository is stored under sessionRepo, so code in the activity reaches it by that
   * field name.
   */
  public static void injectFourthDependency(Short1003MainActivity target,
      LoanRepository dependency) {
    target.sessionRepo = dependency;
  }

  public static void injectFifthDependency(Short1003MainActivity target,
      AppPreferences dependency) {
    target.prefs = dependency;
  }

  public static void injectSixthDependency(Short1003MainActivity target,
      SessionStorage dependency) {
    target.authUtils = dependency;
  }

  public static void injectSeventhDependency(Short1003MainActivity target,
      ApiServices dependency) {
    target.analytics = dependency;
  }
}
