/*
 * Sets three fields of a ContactProfileViewModel, each by a single assignment with no checks: the
 * ContactRepository goes into contactsRepository, the LinksRepository into linkUtils and the
 * ProfileRepository into profileProvider. The calls are independent of one another.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.LinksRepository;
import com.ralmetia.contact.share.ProfileRepository;

public final class ContactSyncInjector {
  public static void injectNavigator(ContactProfileViewModel instance,
      ContactRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectContactStore(ContactProfileViewModel instance, LinksRepository linkUtils) {
    instance.linkUtils = linkUtils;
  }

  public static void injectSessionManager(ContactProfileViewModel instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
