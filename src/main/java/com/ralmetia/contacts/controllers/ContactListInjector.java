/*
 * Assigns a ContactRepository to a PartnerFormFragment's contactsRepository field; after repeated
 * calls, only the last value is kept.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.cache.dao.ContactRepository;

public final class ContactListInjector {
  public static void injectNavigator(PartnerFormFragment instance,
      ContactRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }
}
