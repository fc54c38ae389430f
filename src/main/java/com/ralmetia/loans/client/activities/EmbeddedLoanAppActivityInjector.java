/*
 * Writes five fields of an EmbeddedLoanAppActivity, each from its own static method, taking a
 * LoanAppsRepository, a LandingRouteResolver, AppPreferences, a SessionStorage and ApiServices. No
 * method reads the target or another field, so the calls are independent and may come in any
 * order.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.api.ApiServices;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.LandingRouteResolver;

public final class EmbeddedLoanAppActivityInjector {
  public static void injectDependency(EmbeddedLoanAppActivity target,
      LoanAppsRepository dependency) {
    target.loanAppsRepo = dependency;
  }

  public static void injectSecondDependency(EmbeddedLoanAppActivity target,
      LandingRouteResolver dependency) {
    target.myLoanActivityResolver = dependency;
  }

  public static void injectThirdDependency(EmbeddedLoanAppActivity target,
      AppPreferences dependency) {
    target.prefs = dependency;
  }

  public static void injectFourthDependency(EmbeddedLoanAppActivity target,
      SessionStorage dependency) {
    target.sessionStorage = dependency;
  }

  /**
   * There is no null check, so passing null leaves snServiceProvider null, and a repeated call
   * overwrites the earlier value.
   */
  public static void injectFifthDependency(EmbeddedLoanAppActivity target,
      ApiServices dependency) {
    target.snServiceProvider = dependency;
  }
}
