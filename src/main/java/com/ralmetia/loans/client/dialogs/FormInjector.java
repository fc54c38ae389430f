package com.ralmetia.loans.client.dialogs;

import com.ralmetia.loans.client.repository.LoansRepository;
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
   * The LoansRepository goes into userPermissions3, so both ends of this assignment must keep
   * matching types.
   */
  public static void setMapper(LoanBottomSheetViewModel instance, LoansRepository mapper) {
    instance.userPermissions3 = mapper;
  }
}
