package com.ralmetia.loans.client.dialogs;

import com.ralmetia.loans.client.repository.LoansRepository;
import com.ralmetia.loans.client.store.LoanDocService;

/**
 * Setters for LoanViewModel. The LoanDocService goes into loanCache.
 */
public final class ModelInjector {
  public static void setValidator(LoanViewModel instance, LoanDocService validator) {
    instance.loanCache = validator;
  }

  public static void setMapper(LoanViewModel instance, LoansRepository mapper) {
    instance.loansRepository = mapper;
  }
}
