/*
 * Hands a LetterGenerationFinishActivity its loanUtils (a LoanRepository) and
 * myLoanActivityResolver (a LandingRouteResolver) through two static setters that write distinct
 * fields and can run in either order.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.loans.client.store.LandingRouteResolver;
import com.ralmetia.loans.client.store.LoanRepository;

public final class LetterGenerationFinishActivityInjector {
  public static void injectDependency(LetterGenerationFinishActivity target,
      LoanRepository dependency) {
    target.loanUtils = dependency;
  }

  public static void injectSecondDependency(LetterGenerationFinishActivity target,
      LandingRouteResolver dependency) {
    target.myLoanActivityResolver = dependency;
  }
}
