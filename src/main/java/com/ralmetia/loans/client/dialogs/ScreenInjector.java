/*
 * Fills five fields of a LoanAppBottomSheet: a LoanAppsRepository, a store-package LoanRepository,
 * a StatsLogger, a MessageDisplayer and a PermissionChecker.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.app.di.service.MessageDisplayer;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.LoanRepository;
import com.ralmetia.stats.StatsLogger;

public final class ScreenInjector {
  public static void setPresenter(LoanAppBottomSheet instance, LoanAppsRepository presenter) {
    instance.loanAppsRepo = presenter;
  }

  /**
   * The store-package LoanRepository lands in loanUtils, the same field name the other dialog
   * injectors use for it.
   */
  public static void setNavigator(LoanAppBottomSheet instance, LoanRepository navigator) {
    instance.loanUtils = navigator;
  }

  public static void setRepository(LoanAppBottomSheet instance, StatsLogger repository) {
    instance.logUtils = repository;
  }

  /**
   * The MessageDisplayer is stored in dataSource.
   */
  public static void setView(LoanAppBottomSheet instance, MessageDisplayer view) {
    instance.dataSource = view;
  }

  /**
   * Despite the setter name, this stores a PermissionChecker in userPermissions.
   */
  public static void setSession(LoanAppBottomSheet instance,
      PermissionChecker sessionManager) {
    instance.userPermissions = sessionManager;
  }
}
