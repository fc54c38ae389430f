/*
 * Stores a LoanAppsRepository in the repo field of a LoanAppHistoryActivity, overwriting any
 * earlier value.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.loans.client.repository.LoanAppsRepository;

public final class LoanAppHistoryActivityInjector {
  public static void injectDependency(LoanAppHistoryActivity target,
      LoanAppsRepository dependency) {
    target.repo = dependency;
  }
}
