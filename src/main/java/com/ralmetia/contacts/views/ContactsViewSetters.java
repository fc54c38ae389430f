package com.ralmetia.contacts.views;

import com.ralmetia.core.data.AppPreferences;

/**
 * Sets the injected preferences on {@link ContactsView}.
 */
public final class ContactsViewSetters {
  /**
   * Writes straight to the field with no null check, so a null dataSource leaves appPreferences
   * null.
   */
  public static void setDataSource(CrmSyncFragment instance,
      AppPreferences dataSource) {
    instance.repository = dataSource;
  }
}
