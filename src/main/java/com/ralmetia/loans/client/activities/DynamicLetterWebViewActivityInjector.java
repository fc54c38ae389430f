/*
 * Fills the app and authUtils fields of a DynamicLetterWebViewActivity with a GlobalApplication
 * and a SessionStorage. The two setters touch different fields, so call order does not matter.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;

public final class DynamicLetterWebViewActivityInjector {
  public static void injectApplication(DynamicLetterWebViewActivity target, GlobalApplication dependency) {
    target.app = dependency;
  }

  public static void injectSecondDependency(DynamicLetterWebViewActivity target,
      SessionStorage dependency) {
    target.authUtils = dependency;
  }
}
