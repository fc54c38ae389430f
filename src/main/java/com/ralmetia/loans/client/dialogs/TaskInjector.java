/*
 * Stores the given CountyLimitRepository in the countyDatabase field of a CountySearchDialog.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.loans.client.store.CountyLimitRepository;

public final class TaskInjector {
  public static void setHandler(CountySearchDialog instance,
      CountyLimitRepository handler) {
    instance.countyDatabase = handler;
  }
}
