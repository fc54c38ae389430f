/*
 * Supplies three fields of a LoanAppDetailsActivity: authUtils gets a PasscodeUtils, dataSource
 * gets AppPreferences and repo gets a LoanAppsRepository. Each static method assigns exactly one
 * field, so they are order-independent.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;

public final class LoanAppDetailsActivityInjector {
  public static void injectDependency(LoanAppDetailsActivity target, PasscodeUtils dependency) {
    target.authUtils = dependency;
  }

  public static void injectSecondDependency(LoanAppDetailsActivity target,
      AppPreferences dependency) {
    target.dataSource = dependency;
  }

  public static void injectThirdDependency(LoanAppDetailsActivity target,
      LoanAppsRepository dependency) {
    target.repo = dependency;
  }
}
