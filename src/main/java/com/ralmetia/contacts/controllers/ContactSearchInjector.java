/*
 * Fills five fields of a ContactMeBottomSheet by direct assignment, one per static method, with no
 * null checks and no dependence between calls. The GlobalApplication goes to globalApplication,
 * the CustomSettingsRepository to cRes, the StatsLogger to logUtils, the ProfileRepository to
 * profileRepository and the PermissionChecker to permissionChecker.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.contact.share.ProfileRepository;

public final class ContactSearchInjector {
  public static void injectApplication(ContactMeBottomSheet instance, GlobalApplication app) {
    instance.globalApplication = app;
  }

  public static void injectImageLoader(ContactMeBottomSheet instance,
      CustomSettingsRepository customSettingsRepository) {
    instance.cRes = customSettingsRepository;
  }

  public static void injectSettings(ContactMeBottomSheet instance, StatsLogger statsLogger) {
    instance.logUtils = statsLogger;
  }

  public static void injectSessionManager(ContactMeBottomSheet instance,
      ProfileRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }

  public static void injectAuthManager(ContactMeBottomSheet instance,
      PermissionChecker permissionChecker) {
    instance.permissionChecker = permissionChecker;
  }
}
