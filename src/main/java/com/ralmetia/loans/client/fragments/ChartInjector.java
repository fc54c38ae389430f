/*
 * Assigns five dependencies to a LoanDetailsFragment: a CustomSettingsRepository, a
 * FormRequestRepository, a store-package LoanRepository, a ProfileRepository and ApiServices. Each
 * setter writes one field directly.
 */
package com.ralmetia.loans.client.fragments;

import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.contacts.dao.FormRequestRepository;
import com.ralmetia.loans.client.store.LoanRepository;

public final class ChartInjector {
  public static void setListener(LoanDetailsFragment instance,
      CustomSettingsRepository listener) {
    instance.cRes = listener;
  }

  /**
   * The FormRequestRepository is stored in preferences, not in a field named after its type.
   */
  public static void setModel(LoanDetailsFragment instance,
      FormRequestRepository model) {
    instance.preferences = model;
  }

  public static void setNavigator(LoanDetailsFragment instance,
      LoanRepository navigator) {
    instance.loanUtils = navigator;
  }

  /**
   * The ProfileRepository is kept in analytics.
   */
  public static void setValidator(LoanDetailsFragment instance,
      ProfileRepository validator) {
    instance.analytics = validator;
  }

  public static void setTracker(LoanDetailsFragment instance, ApiServices tracker) {
    instance.snServiceProvider = tracker;
  }
}
