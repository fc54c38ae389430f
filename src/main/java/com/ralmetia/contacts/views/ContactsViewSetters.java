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
  public static void setDataSource(ContactsView instance,
      AppPreferences dataSource) {
    instance.appPreferences = dataSource;
  }
}
