/*
 * Injects nine dependencies into a ShareContactsFragment, one static method per field. Each method
 * is a single assignment with no validation, so a null is stored as given and a second call
 * replaces the first. The order of calls does not matter, because no method reads another field.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.api.ApiServices;
import com.ralmetia.cache.dao.ContactsMetaStore;
import com.ralmetia.contact.share.ContactSharer;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.loans.client.store.LoanRepository;

public final class ContactMergeInjector {
  public static void injectApplication(ShareContactsFragment instance, GlobalApplication app) {
    instance.app = app;
  }

  /**
   * The ContactSharer is stored in the field named contactsRepository.
   */
  public static void injectContactRepository(ShareContactsFragment instance,
      ContactSharer contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  /**
   * This LoanRepository is the type from the client store package and goes into loanRepository.
   */
  public static void injectLoanService(ShareContactsFragment instance,
      LoanRepository loanRepository) {
    instance.loanRepository = loanRepository;
  }

  /**
   * The ContactsMetaStore is stored in pagedContactsHistory.
   */
  public static void injectContactStore(ShareContactsFragment instance,
      ContactsMetaStore pagedContactsHistory) {
    instance.pagedContactsHistory = pagedContactsHistory;
  }

  /**
   * The ImageLoader goes to picassoUtils.
   */
  public static void injectLoanClient(ShareContactsFragment instance, ImageLoader picassoUtils) {
    instance.picassoUtils = picassoUtils;
  }

  /**
   * The ProfileRepository goes to profileProvider.
   */
  public static void injectSessionManager(ShareContactsFragment instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }

  public static void injectAuthSession(ShareContactsFragment instance,
      SessionStorage sessionStorage) {
    instance.sessionStorage = sessionStorage;
  }

  public static void injectApiClient(ShareContactsFragment instance,
      ApiServices snServiceProvider) {
    instance.snServiceProvider = snServiceProvider;
  }

  public static void injectAuthManager(ShareContactsFragment instance,
      PermissionChecker userPermissions) {
    instance.userPermissions = userPermissions;
  }
}
