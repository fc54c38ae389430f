/*
 * Sets two fields of an EducationActivity from outside it: picassoUtils receives an ImageLoader
 * and profileProvider a ProfileRepository, each through its own static method and in any order.
 */
package com.ralmetia.learn.controllers;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class EducationActivityInjector {
  public static void injectDependency(EducationActivity target, ImageLoader dependency) {
    target.picassoUtils = dependency;
  }

  public static void injectSecondDependency(EducationActivity target,
      ProfileRepository dependency) {
    target.profileProvider = dependency;
  }
}
