/*
 * Sets four fields on a MyLoanActivity from a PermissionChecker, an ImageLoader, AppPreferences
 * and a ProfileRepository, landing in permissions, picassoUtils, prefs and profileProvider. Every
 * method does one plain field write with no checks, so a second call replaces the first value.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.ImageLoader;

public final class MyLoanActivityInjector {
  public static void injectDependency(MyLoanActivity target, PermissionChecker dependency) {
    target.permissions = dependency;
  }

  public static void injectSecondDependency(MyLoanActivity target, ImageLoader dependency) {
    target.picassoUtils = dependency;
  }

  public static void injectThirdDependency(MyLoanActivity target, AppPreferences dependency) {
    target.prefs = dependency;
  }

  public static void injectFourthDependency(MyLoanActivity target, ProfileRepository dependency) {
    target.profileProvider = dependency;
  }
}
