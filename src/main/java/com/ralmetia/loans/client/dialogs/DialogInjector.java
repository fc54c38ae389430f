/*
 * Static setters that fill the dependency fields of a LoanBottomSheet, one field per setter, each
 * by plain assignment. There are nine: the application, settings repository, environment manager,
 * store-package LoanRepository, stats logger, preferences, session storage, API services and
 * permission checker. Nothing here enforces an order of calls, and nothing reads the fields back.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.LoanRepository;
import com.ralmetia.stats.StatsLogger;

public final class DialogInjector {
  /**
   * Each setter stores its argument as given, with no null check. A null leaves the field null,
   * and calling a setter again replaces the earlier value.
   */
  public static void setApplication(LoanBottomSheet instance, GlobalApplication application) {
    instance.app = application;
  }

  /**
   * The settings repository is stored in cRes. Changing that field's type breaks this
   * setter.
   */
  public static void setListener(LoanBottomSheet instance,
      CustomSettingsRepository listener) {
    instance.cRes = listener;
  }

  public static void setCallback(LoanBottomSheet instance, EnvironmentManager callback) {
    instance.envCache = callback;
  }

  /**
   * The LoanRepository here is the store-package type, not the repository-package type that the
   * view-model injectors in this package use.
   */
  public static void setNavigator(LoanBottomSheet instance, LoanRepository navigator) {
    instance.loanUtils = navigator;
  }

  public static void setRepository(LoanBottomSheet instance, StatsLogger repository) {
    instance.logUtils = repository;
  }

  public static void setData(LoanBottomSheet instance, AppPreferences data) {
    instance.prefs = data;
  }

  public static void setSession(LoanBottomSheet instance,
      SessionStorage sessionStorage) {
    instance.sessionStorage = sessionStorage;
  }

  /**
   * The ApiServices instance goes into snServiceProvider.
   */
  public static void setTracker(LoanBottomSheet instance, ApiServices tracker) {
    instance.snServiceProvider = tracker;
  }

  public static void setPresenter(LoanBottomSheet instance,
      PermissionChecker presenter) {
    instance.userPermissions = presenter;
  }
}
