/*
 * Sets two fields of a LoanMilestoneContactDialog: the StatsLogger goes into dialogHelper and the
 * ApiServices into snServiceProvider.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

public final class ListInjector {
  public static void setRepository(LoanMilestoneContactDialog instance,
      StatsLogger repository) {
    instance.dialogHelper = repository;
  }

  public static void setTracker(LoanMilestoneContactDialog instance, ApiServices tracker) {
    instance.snServiceProvider = tracker;
  }
}
