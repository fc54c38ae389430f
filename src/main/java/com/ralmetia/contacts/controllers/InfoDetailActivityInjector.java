/*
 * Fills five fields of an InfoDetailActivity, one static method each, by direct assignment without
 * null checks, so the last value passed for a field is the one kept. The CustomSettingsRepository
 * goes to cRes, the ContactRepository to contactsRepository, the LinksRepository to linkUtils, the
 * ImageLoader to picassoUtils and the ProfileRepository to profileProvider.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.LinksRepository;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class InfoDetailActivityInjector {
  public static void injectImageLoader(InfoDetailActivity instance, CustomSettingsRepository cRes) {
    instance.cRes = cRes;
  }

  public static void injectNavigator(InfoDetailActivity instance,
      ContactRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectContactStore(InfoDetailActivity instance,
      LinksRepository linksRepository) {
    instance.linkUtils = linksRepository;
  }

  public static void injectLoanClient(InfoDetailActivity instance, ImageLoader picassoUtils) {
    instance.picassoUtils = picassoUtils;
  }

  public static void injectSessionManager(InfoDetailActivity instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
