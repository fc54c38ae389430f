/*
 * Stores the given GlossaryRepository in the glossaryUtils field of a GlossaryActivity, replacing
 * whatever it held.
 */
package com.ralmetia.learn.controllers;

import com.ralmetia.factories.GlossaryRepository;

public final class GlossaryActivityInjector {
  public static void injectDependency(GlossaryActivity target, GlossaryRepository dependency) {
    target.glossaryUtils = dependency;
  }
}
