/*
 * Sets three fields of a ContactSearchViewModel by plain assignment with no checks: the
 * ContactRepository goes into contactsRepository, the ProfileRepository into sessionStore and the
 * ApiServices into snServiceProvider. Each method touches only its own field, so they can run in
 * any order.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.api.ApiServices;
import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.ProfileRepository;

public final class ContactImportInjector {
  public static void injectNavigator(ContactSearchViewModel instance,
      ContactRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectSessionManager(ContactSearchViewModel instance,
      ProfileRepository sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectApiClient(ContactSearchViewModel instance,
      ApiServices snServiceProvider) {
    instance.snServiceProvider = snServiceProvider;
  }
}
