/*
 * Assigns the given LoanAppsRepository to the loanAppsRepository field of a LoanAppViewModel.
 */
package com.ralmetia.loans.client.model;

import com.ralmetia.loans.client.repository.LoanAppsRepository;

public final class HandlerInjector {
  public static void setPresenter(LoanAppViewModel instance,
      LoanAppsRepository presenter) {
    instance.loanAppsRepository = presenter;
  }
}
