/*
 * Puts a LoanDocService into loanCache and a repository-package LoanRepository into
 * loansRepository on a LoanViewModel.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.loans.client.repository.LoanRepository;
import com.ralmetia.loans.client.store.LoanDocService;

public final class ModelInjector {
  public static void setValidator(LoanViewModel instance, LoanDocService validator) {
    instance.loanCache = validator;
  }

  public static void setMapper(LoanViewModel instance, LoanRepository mapper) {
    instance.loansRepository = mapper;
  }
}
