package com.ralmetia.loans.client.dialogs;

import com.ralmetia.loans.client.repository.LoanRepository;
import com.ralmetia.loans.client.store.LoanDocService;

/**
 * Field setters for LoanBottomSheetViewModel. Each setter overwrites without any check.
 */
public final class FormInjector {
  public static void setValidator(LoanBottomSheetViewModel instance,
      LoanDocService validator) {
    instance.loanRequestUtils = validator;
  }

  /**
   * The LoanRepository goes into loanRepository, so both ends of this assignment must keep
   * matching types.
   */
  public static void setMapper(LoanBottomSheetViewModel instance, LoanRepository mapper) {
    instance.loanRepository = mapper;
  }
}
