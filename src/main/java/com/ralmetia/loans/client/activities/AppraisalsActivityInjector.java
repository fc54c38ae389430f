/*
 * Assigns an AppraisalsActivity its loanUtils field from a LoanRepository and its coreData field
 * from AppPreferences, one field per static call, with no checks on the values.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.LoanRepository;

public final class AppraisalsActivityInjector {
  public static void injectDependency(AppraisalsActivity target, LoanRepository dependency) {
    target.loanUtils = dependency;
  }

  public static void injectSecondDependency(AppraisalsActivity target, AppPreferences dependency) {
    target.coreData = dependency;
  }
}
