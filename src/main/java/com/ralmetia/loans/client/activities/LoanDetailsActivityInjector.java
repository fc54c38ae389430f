/*
 * Assigns the given PermissionChecker, null included, to the permissions field of a
 * LoanDetailsActivity.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.auth.utils.PermissionChecker;

public final class LoanDetailsActivityInjector {
  public static void injectDependency(LoanDetailsActivity target, PermissionChecker dependency) {
    target.permissions = dependency;
  }
}
