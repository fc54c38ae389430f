/*
 * Two static setters that store a LoanRepository in an OBActivity's loanUtils field and an
 * AppPreferences in its prefs field, each overwriting what was there.
 */
package com.ralmetia.pricing.controllers;

import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.LoanRepository;

public final class OBActivityInjector {
  public static void setOBController(OBActivity instance, LoanRepository obController) {
    instance.loanUtils = obController;
  }

  public static void setDataManager(OBActivity instance, AppPreferences dataManager) {
    instance.prefs = dataManager;
  }
}
