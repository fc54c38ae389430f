/*
 * Fills ten dependency fields of a LoanStatusFragment, one setter per field and each a single
 * assignment. Several fields are named differently from the types they hold, so the field names
 * say little about what they contain. Nothing enforces a call order.
 */
package com.ralmetia.loans.client.fragments;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.loans.client.store.ItemCache;
import com.ralmetia.loans.client.store.LoanRepository;

public final class ScreenStateInjector {
  public static void setListener(LoanStatusFragment instance,
      CustomSettingsRepository listener) {
    instance.cRes = listener;
  }

  /**
   * The ContactRepository is stored in networkClient.
   */
  public static void setResolver(LoanStatusFragment instance,
      ContactRepository resolver) {
    instance.networkClient = resolver;
  }

  /**
   * The ItemCache is stored in loanAppStatusCache.
   */
  public static void setCoordinator(LoanStatusFragment instance,
      ItemCache coordinator) {
    instance.loanAppStatusCache = coordinator;
  }

  public static void setPresenter(LoanStatusFragment instance,
      LoanAppsRepository presenter) {
    instance.loanAppsRepo = presenter;
  }

  /**
   * The store-package LoanRepository goes into loanAppActions, and the ImageLoader in the next
   * setter goes into loanAppFormatter.
   */
  public static void setNavigator(LoanStatusFragment instance,
      LoanRepository navigator) {
    instance.loanAppActions = navigator;
  }

  public static void setRepository(LoanStatusFragment instance,
      ImageLoader repository) {
    instance.loanAppFormatter = repository;
  }

  /**
   * AppPreferences lands in dataStore, and the ProfileRepository below lands in statusHelper.
   */
  public static void setData(LoanStatusFragment instance, AppPreferences data) {
    instance.dataStore = data;
  }

  public static void setValidator(LoanStatusFragment instance,
      ProfileRepository validator) {
    instance.statusHelper = validator;
  }

  /**
   * The SessionStorage is stored in sessionManager.
   */
  public static void setSession(LoanStatusFragment instance,
      SessionStorage sessionStorage) {
    instance.sessionManager = sessionStorage;
  }

  public static void setAuth(LoanStatusFragment instance, PermissionChecker auth) {
    instance.userPermissions = auth;
  }
}
