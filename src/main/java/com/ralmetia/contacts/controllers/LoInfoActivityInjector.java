/*
 * Injects fourteen dependencies into a LoInfoActivity, one static method per field. Each is a
 * single assignment with no validation, so a null is kept as given and a repeated call replaces
 * the earlier value. Twelve arrive as ready objects, while the AuthSessionManager and the Updater
 * arrive as dagger.Lazy wrappers. Because no method reads any field, the calls can happen in any
 * order.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.contact.share.LinksRepository;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.loans.client.store.ItemCache;
import com.ralmetia.loans.client.store.LandingRouteResolver;
import com.ralmetia.loans.client.store.ScreenshotCache;
import com.ralmetia.loans.client.store.ShortcutHelper;
import com.ralmetia.loans.client.store.Updater;
import com.ralmetia.notifications.Notifier;

import dagger.Lazy;

public final class LoInfoActivityInjector {
  /**
   * The AssignmentRepository goes to assignmentProvider.
   */
  public static void injectLoanOfficer(LoInfoActivity instance,
      AssignmentRepository assignmentProvider) {
    instance.assignmentProvider = assignmentProvider;
  }

  /**
   * The CustomSettingsRepository is stored in cRes.
   */
  public static void injectImageLoader(LoInfoActivity instance,
      CustomSettingsRepository contentResources) {
    instance.cRes = contentResources;
  }

  public static void injectNavigator(LoInfoActivity instance, LinksRepository linkUtils) {
    instance.linkUtils = linkUtils;
  }

  /**
   * The ItemCache is stored in loanAppStatusCache.
   */
  public static void injectLoanService(LoInfoActivity instance, ItemCache loanAppStatusCache) {
    instance.loanAppStatusCache = loanAppStatusCache;
  }

  public static void injectLoanDetails(LoInfoActivity instance,
      LandingRouteResolver myLoanActivityResolver) {
    instance.myLoanActivityResolver = myLoanActivityResolver;
  }

  public static void injectLoanClient(LoInfoActivity instance, ImageLoader picassoUtils) {
    instance.picassoUtils = picassoUtils;
  }

  public static void injectDataStore(LoInfoActivity instance, AppPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectSessionManager(LoInfoActivity instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }

  public static void injectLoanRepository(LoInfoActivity instance,
      ScreenshotCache screenshotUtils) {
    instance.screenshotUtils = screenshotUtils;
  }

  /**
   * The field receives the Lazy itself. The AuthSessionManager is built on the first get() call,
   * and dagger.Lazy hands back that same object afterwards.
   */
  public static void injectSessionUtils(LoInfoActivity instance,
      Lazy<AuthSessionManager> sessionUtilsProvider) {
    instance.sessionUtils = sessionUtilsProvider;
  }

  public static void injectLoanOffers(LoInfoActivity instance, ShortcutHelper shortcutHelper) {
    instance.shortcutUtils = shortcutHelper;
  }

  /**
   * The ApiServices is stored in sharedHelper.
   */
  public static void injectApiClient(LoInfoActivity instance, ApiServices sharedHelper) {
    instance.sharedHelper = sharedHelper;
  }

  /**
   * As with the session wrapper, the Updater is only created when get() is first called on the
   * stored Lazy.
   */
  public static void injectUpdater(LoInfoActivity instance,
      Lazy<Updater> updaterProvider) {
    instance.updater = updaterProvider;
  }

  /**
   * The Notifier goes to wootricUtils.
   */
  public static void injectEventBus(LoInfoActivity instance, Notifier wootricUtils) {
    instance.wootricUtils = wootricUtils;
  }
}
