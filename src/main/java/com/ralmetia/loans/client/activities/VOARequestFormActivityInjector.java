/*
 * Gives a VOARequestFormActivity its loanRepository from a LoanRepository and its voaUtils from a
 * VoaOrderService, through two independent static assignments with no argument checks.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.loans.client.store.LoanRepository;
import com.ralmetia.loans.client.store.VoaOrderService;

public final class VOARequestFormActivityInjector {
  public static void injectDependency(VOARequestFormActivity target, LoanRepository dependency) {
    target.loanRepository = dependency;
  }

  public static void injectSecondDependency(VOARequestFormActivity target,
      VoaOrderService dependency) {
    target.voaUtils = dependency;
  }
}
