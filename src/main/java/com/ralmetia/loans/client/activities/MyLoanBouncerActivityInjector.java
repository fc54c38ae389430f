/*
 * Puts the given LandingRouteResolver into the myLoanActivityResolver field of a
 * MyLoanBouncerActivity, replacing any prior value.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.loans.client.store.LandingRouteResolver;

public final class MyLoanBouncerActivityInjector {
  public static void injectDependency(MyLoanBouncerActivity target,
      LandingRouteResolver dependency) {
    target.myLoanActivityResolver = dependency;
  }
}
