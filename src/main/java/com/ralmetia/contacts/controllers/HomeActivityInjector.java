/*
 * Injects thirteen dependencies into a HomeActivity, one static method per field. Each is a plain
 * assignment that stores a null as given and replaces any earlier value, so the calls can come in
 * any order. Eleven arrive as ready objects, while the AuthSessionManager and the Updater arrive
 * wrapped in dagger.Lazy, so the activity receives the wrapper rather than the object itself.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.contact.share.ContactCardBuilder;
import com.ralmetia.contact.share.LinksRepository;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.loans.client.store.ItemCache;
import com.ralmetia.loans.client.store.LandingRouteResolver;
import com.ralmetia.loans.client.store.ScreenshotCache;
import com.ralmetia.loans.client.store.ShortcutHelper;
import com.ralmetia.loans.client.store.Updater;
import com.ralmetia.notifications.Notifier;

import dagger.Lazy;

public final class HomeActivityInjector {
  public static void injectImageLoader(HomeActivity instance,
      CustomSettingsRepository platformHelper) {
    instance.platformHelper = platformHelper;
  }

  public static void injectChatRepository(HomeActivity instance,
      ContactCardBuilder homeUtils) {
    instance.homeUtils = homeUtils;
  }

  public static void injectNavigator(HomeActivity instance, LinksRepository linkUtils) {
    instance.linkUtils = linkUtils;
  }

  public static void injectLoanService(HomeActivity instance, ItemCache loanContextHelper) {
    instance.loanContextHelper = loanContextHelper;
  }

  /**
   * The LandingRouteResolver is stored in myLoanActivityResolver.
   */
  public static void injectLoanDetails(HomeActivity instance,
      LandingRouteResolver loanActivityResolver) {
    instance.myLoanActivityResolver = loanActivityResolver;
  }

  public static void injectLoanClient(HomeActivity instance, ImageLoader picassoUtils) {
    instance.picassoUtils = picassoUtils;
  }

  public static void injectDataStore(HomeActivity instance, AppPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectSessionManager(HomeActivity instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }

  public static void injectLoanRepository(HomeActivity instance,
      ScreenshotCache loanUtils) {
    instance.loanUtils = loanUtils;
  }

  /**
   * Only the Lazy wrapper is stored. The AuthSessionManager is created when the activity first
   * calls get() on it, and dagger.Lazy returns that same instance on later calls.
   */
  public static void injectSessionUtils(HomeActivity instance,
      Lazy<AuthSessionManager> sessionUtilsProvider) {
    instance.sessionUtils = sessionUtilsProvider;
  }

  public static void injectLoanOffers(HomeActivity instance, ShortcutHelper shortcutUtils) {
    instance.shortcutUtils = shortcutUtils;
  }

  /**
   * As with the session wrapper, the Updater is not built until get() is first called on the
   * stored Lazy.
   */
  public static void injectUpdater(HomeActivity instance,
      Lazy<Updater> updaterProvider) {
    instance.updater = updaterProvider;
  }

  /**
   * The Notifier goes to wootricUtils.
   */
  public static void injectEventBus(HomeActivity instance, Notifier wootricUtils) {
    instance.wootricUtils = wootricUtils;
  }
}
