/*
 * Assigns a PermissionChecker to a PartnerShareFragment's userPermissions field; a null argument
 * is stored unchanged.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.auth.utils.PermissionChecker;

public final class ContactGroupInjector {
  public static void injectAuthManager(PartnerShareFragment instance,
      PermissionChecker userPermissions) {
    instance.userPermissions = userPermissions;
  }
}
