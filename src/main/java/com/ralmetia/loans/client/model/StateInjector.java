/*
 * Sets the seven dependency fields of a LoanDocumentViewModel: an AssignmentRepository, a
 * ContactRepository, a FormRequestRepository, a LoanDocService, a store-package LoanRepository,
 * SessionStorage and a MessageDisplayer. Each setter assigns its argument directly, so a later
 * call or a null argument replaces the field's value.
 */
package com.ralmetia.loans.client.model;

import com.ralmetia.app.di.service.MessageDisplayer;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contacts.dao.FormRequestRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.LoanDocService;
import com.ralmetia.loans.client.store.LoanRepository;

public final class StateInjector {
  public static void setFormatter(LoanDocumentViewModel instance,
      AssignmentRepository formatter) {
    instance.assignmentProvider = formatter;
  }

  public static void setResolver(LoanDocumentViewModel instance,
      ContactRepository resolver) {
    instance.contactsRepository = resolver;
  }

  /**
   * The FormRequestRepository goes into documentRepository.
   */
  public static void setModel(LoanDocumentViewModel instance,
      FormRequestRepository model) {
    instance.documentRepository = model;
  }

  /**
   * The LoanDocService is stored in loanRequestUtils.
   */
  public static void setMapper(LoanDocumentViewModel instance, LoanDocService mapper) {
    instance.loanRequestUtils = mapper;
  }

  public static void setNavigator(LoanDocumentViewModel instance,
      LoanRepository navigator) {
    instance.loanRepository = navigator;
  }

  public static void setSession(LoanDocumentViewModel instance,
      SessionStorage sessionStorage) {
    instance.sessionStorage = sessionStorage;
  }

  /**
   * The MessageDisplayer is kept in toaster.
   */
  public static void setView(LoanDocumentViewModel instance, MessageDisplayer view) {
    instance.toaster = view;
  }
}
