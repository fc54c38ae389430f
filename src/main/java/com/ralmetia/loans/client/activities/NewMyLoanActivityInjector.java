/*
 * Fills six fields of a NewMyLoanActivity, each through its own static method: app, clickUtils,
 * permissions, prefs, profileProvider and sessionStorage, taking in turn a GlobalApplication,
 * NewLoanDetailDispatcher, PermissionChecker, AppPreferences, ProfileRepository and
 * SessionStorage. The setters write distinct fields and read nothing, so any call order yields the
 * same end state.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.NewLoanDetailDispatcher;

public final class NewMyLoanActivityInjector {
  public static void injectApplication(NewMyLoanActivity target, GlobalApplication dependency) {
    target.app = dependency;
  }

  public static void injectSecondDependency(NewMyLoanActivity target,
      NewLoanDetailDispatcher dependency) {
    target.clickUtils = dependency;
  }

  public static void injectThirdDependency(NewMyLoanActivity target, PermissionChecker dependency) {
    target.permissions = dependency;
  }

  public static void injectFourthDependency(NewMyLoanActivity target, AppPreferences dependency) {
    target.prefs = dependency;
  }

  public static void injectFifthDependency(NewMyLoanActivity target, ProfileRepository dependency) {
    target.profileProvider = dependency;
  }

  public static void injectSixthDependency(NewMyLoanActivity target, SessionStorage dependency) {
    target.sessionStorage = dependency;
  }
}
