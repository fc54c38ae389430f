/*
 * Fills seven fields of a ContactBottomSheet, one static method per field. Each is a plain
 * assignment that stores a null as given and overwrites any earlier value, so the order of calls
 * does not matter. The ContactSharer goes to contactUtils, the ContactRepository to
 * contactsRepository, the LoanRepository from the client repository package to loansRepository,
 * the StatsLogger to logUtils, the ProfileRepository to profileProvider and the PermissionChecker
 * to userPermissions.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.ContactSharer;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.repository.LoanRepository;

public final class ContactDetailInjector {
  public static void injectApplication(ContactBottomSheet instance, GlobalApplication app) {
    instance.app = app;
  }

  public static void injectContactRepository(ContactBottomSheet instance,
      ContactSharer contactUtils) {
    instance.contactUtils = contactUtils;
  }

  public static void injectNavigator(ContactBottomSheet instance,
      ContactRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectLoanService(ContactBottomSheet instance,
      LoanRepository loansRepository) {
    instance.loansRepository = loansRepository;
  }

  public static void injectSettings(ContactBottomSheet instance, StatsLogger logUtils) {
    instance.logUtils = logUtils;
  }

  public static void injectSessionManager(ContactBottomSheet instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }

  public static void injectAuthManager(ContactBottomSheet instance,
      PermissionChecker userPermissions) {
    instance.userPermissions = userPermissions;
  }
}
