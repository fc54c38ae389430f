/*
 * Sets the GlobalApplication and the LoanAppsRepository fields of a ReturnLoanAppDialog, one
 * assignment per setter.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.repository.LoanAppsRepository;

public final class ToolbarInjector {
  public static void setApplication(ReturnLoanAppDialog instance,
      GlobalApplication application) {
    instance.application = application;
  }

  public static void setPresenter(ReturnLoanAppDialog instance,
      LoanAppsRepository presenter) {
    instance.loanAppsRepo = presenter;
  }
}
