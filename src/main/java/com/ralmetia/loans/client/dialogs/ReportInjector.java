/*
 * Gives a DeleteLoanAppDialog its LoanAppsRepository, stored in loanAppsRepo, and its
 * MessageDisplayer, stored in toaster.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.app.di.service.MessageDisplayer;
import com.ralmetia.loans.client.repository.LoanAppsRepository;

public final class ReportInjector {
  public static void setPresenter(DeleteLoanAppDialog instance,
      LoanAppsRepository presenter) {
    instance.loanAppsRepo = presenter;
  }

  public static void setView(DeleteLoanAppDialog instance, MessageDisplayer view) {
    instance.toaster = view;
  }
}
