/*
 * Assigns a CustomSettingsRepository to the cRes field of a RequestedDocsActivity, overwriting
 * whatever it held.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.app.di.feature.CustomSettingsRepository;

public final class RequestedDocsActivityInjector {
  public static void injectDependency(RequestedDocsActivity target,
      CustomSettingsRepository dependency) {
    target.cRes = dependency;
  }
}
