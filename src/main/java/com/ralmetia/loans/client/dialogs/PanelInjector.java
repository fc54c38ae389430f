/*
 * Sets the four dependency fields of a LoanRequirementDialog by direct assignment: a
 * FormRequestRepository into settings, a store-package LoanRepository, a StatsLogger and a
 * PermissionChecker.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.contacts.dao.FormRequestRepository;
import com.ralmetia.loans.client.store.LoanRepository;
import com.ralmetia.stats.StatsLogger;

public final class PanelInjector {
  public static void setModel(LoanRequirementDialog instance, FormRequestRepository model) {
    instance.settings = model;
  }

  /**
   * Each setter overwrites its field with whatever it is given, including null.
   */
  public static void setNavigator(LoanRequirementDialog instance,
      LoanRepository navigator) {
    instance.loanUtils = navigator;
  }

  public static void setRepository(LoanRequirementDialog instance,
      StatsLogger repository) {
    instance.logUtils = repository;
  }

  public static void setPresenter(LoanRequirementDialog instance,
      PermissionChecker presenter) {
    instance.userPermissions = presenter;
  }
}
