/*
 * Sets the AssignmentRepository, CustomSettingsRepository and LoanAppsRepository fields of a
 * RequestedDocsFragment by direct assignment.
 */
package com.ralmetia.loans.client.fragments;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;

public final class GridInjector {
  /**
   * Like the other setters here, this stores its argument as given, with no null check.
   */
  public static void setFormatter(RequestedDocsFragment instance,
      AssignmentRepository formatter) {
    instance.assignmentsProvider = formatter;
  }

  public static void setListener(RequestedDocsFragment instance,
      CustomSettingsRepository listener) {
    instance.cRes = listener;
  }

  /**
   * The LoanAppsRepository is stored in loanService.
   */
  public static void setPresenter(RequestedDocsFragment instance,
      LoanAppsRepository presenter) {
    instance.loanService = presenter;
  }
}
