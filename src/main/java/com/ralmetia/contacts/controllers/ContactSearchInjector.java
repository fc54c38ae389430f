package com.ralmetia.contacts.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.contact.share.ProfileRepository;

/**
 * Injectors for ContactSearchActivity, and the app is stored in the field named application.
 */
public final class ContactSearchInjector {
  public static void injectApplication(ContactSearchActivity instance, GlobalApplication app) {
    instance.application = app;
  }

  /**
   * The method is named injectImageLoader but it stores a CustomSettingsRepository.
   */
  public static void injectImageLoader(ContactSearchActivity instance,
      CustomSettingsRepository customSettingsRepository) {
    instance.customSettingsRepository = customSettingsRepository;
  }

  public static void injectSettings(ContactSearchActivity instance, StatsLogger statsLogger) {
    instance.statsLogger = statsLogger;
  }

  /**
   * The ProfileRepository is stored in profileRepository.
   */
  public static void injectSessionManager(ContactSearchActivity instance,
      ProfileRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }

  public static void injectAuthManager(ContactSearchActivity instance,
      PermissionChecker permissionChecker) {
    instance.permissionChecker = permissionChecker;
  }
}
