package com.ralmetia.loans.client.activities;

import com.ralmetia.api.ApiServices;
import com.ralmetia.auth.utils.SessionStorage;

/**
 * Two setters for EsignActivity: sessionStorage and snServiceProvider, one per call.
 */
public final class EsignActivityInjector {
  public static void injectDependency(EsignActivity target, SessionStorage dependency) {
    target.sessionStorage = dependency;
  }

  public static void injectSecondDependency(EsignActivity target, ApiServices dependency) {
    target.snServiceProvider = dependency;
  }
}
