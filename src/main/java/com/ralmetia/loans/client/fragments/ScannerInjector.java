/*
 * Gives a LoanDocumentsFragment its AppPreferences, ScannerUtils and PermissionChecker, each
 * assigned straight into one field.
 */
package com.ralmetia.loans.client.fragments;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class ScannerInjector {
  public static void setData(LoanDocumentsFragment instance, AppPreferences data) {
    instance.prefs = data;
  }

  public static void setScanner(LoanDocumentsFragment instance,
      ScannerUtils scannerUtils) {
    instance.scannerUtils = scannerUtils;
  }

  public static void setPresenter(LoanDocumentsFragment instance,
      PermissionChecker presenter) {
    instance.userPermissions = presenter;
  }
}
