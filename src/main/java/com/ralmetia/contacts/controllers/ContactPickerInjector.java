/*
 * Sets two fields of a PartnerViewModel by direct assignment: the ContactRepository goes into
 * contactsRepository and the PermissionChecker into userPermissions. Each call overwrites its own
 * field.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.cache.dao.ContactRepository;

public final class ContactPickerInjector {
  public static void injectNavigator(PartnerViewModel instance,
      ContactRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectAuthManager(PartnerViewModel instance,
      PermissionChecker userPermissions) {
    instance.userPermissions = userPermissions;
  }
}
