/*
 * Assigns a LinksRepository to a PartnerLinksFragment's linkUtils field, overwriting any earlier
 * value.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.contact.share.LinksRepository;

public final class ContactSortInjector {
  public static void injectSortHelper(PartnerLinksFragment instance,
      LinksRepository linkUtils) {
    instance.linkUtils = linkUtils;
  }
}
