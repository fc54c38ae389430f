/*
 * Sets two fields of a PartnerContactFragment by direct assignment: the ContactRepository goes
 * into contactsRepository and the ProfileImageUploader into imageUploadUtils. The two calls are
 * independent of each other.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.ProfileImageUploader;

public final class ContactFilterInjector {
  public static void injectNavigator(PartnerContactFragment instance,
      ContactRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectContactFilter(PartnerContactFragment instance,
      ProfileImageUploader imageUploadUtils) {
    instance.imageUploadUtils = imageUploadUtils;
  }
}
