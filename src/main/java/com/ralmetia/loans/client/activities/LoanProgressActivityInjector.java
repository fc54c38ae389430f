/*
 * Gives a LoanProgressActivity a LoanRepository in loanUtils and an ApiServices instance in
 * eventTracker, through two independent static assignments.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.api.ApiServices;
import com.ralmetia.loans.client.store.LoanRepository;

public final class LoanProgressActivityInjector {
  public static void injectDependency(LoanProgressActivity target, LoanRepository dependency) {
    target.loanUtils = dependency;
  }

  public static void injectSecondDependency(LoanProgressActivity target, ApiServices dependency) {
    target.eventTracker = dependency;
  }
}
