/*
 * Writes six fields of a VOABouncerActivity, each from its own static method: logger, linkFactory,
 * voaService, dataStore, sessionManager and snServiceProvider, fed respectively by a
 * CustomSettingsRepository, LoanAppsRepository, LoanRepository, AppPreferences, SessionStorage and
 * ApiServices. Every field is distinct, so the calls can run in any order, and a repeated call
 * just overwrites.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.LoanRepository;

public final class VOABouncerActivityInjector {
  public static void injectDependency(VOABouncerActivity target,
      CustomSettingsRepository dependency) {
    target.logger = dependency;
  }

  public static void injectSecondDependency(VOABouncerActivity target,
      LoanAppsRepository dependency) {
    target.linkFactory = dependency;
  }

  /**
   * The activity reaches this LoanRepository only through voaService.
   */
  public static void injectThirdDependency(VOABouncerActivity target, LoanRepository dependency) {
    target.voaService = dependency;
  }

  public static void injectFourthDependency(VOABouncerActivity target, AppPreferences dependency) {
    target.dataStore = dependency;
  }

  public static void injectFifthDependency(VOABouncerActivity target, SessionStorage dependency) {
    target.sessionManager = dependency;
  }

  public static void injectSixthDependency(VOABouncerActivity target, ApiServices dependency) {
    target.snServiceProvider = dependency;
  }
}
