/*
 * Sets four fields of a PartnerFlowActivity by direct assignment, each method touching one field
 * only. The ContactSharer goes to flowRouter, the ContactRepository to eventTracker, the
 * ImageLoader to linkRepository and the ProfileRepository to partnerLinker. No argument is
 * checked, so a null is stored as given.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.ContactSharer;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class PartnerFlowActivityInjector {
  public static void injectContactRepository(PartnerFlowActivity instance,
      ContactSharer flowRouter) {
    instance.flowRouter = flowRouter;
  }

  public static void injectNavigator(PartnerFlowActivity instance,
      ContactRepository eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectLoanClient(PartnerFlowActivity instance, ImageLoader linkRepository) {
    instance.linkRepository = linkRepository;
  }

  public static void injectSessionManager(PartnerFlowActivity instance,
      ProfileRepository partnerLinker) {
    instance.partnerLinker = partnerLinker;
  }
}
