/*
 * Supplies ImageEnhancer objects through one lazily created, shared provider instance. Because it
 * caches no result, its get builds a fresh ImageEnhancer every time.
 */
package com.ralmetia.scanner.utils;

/**
 * Factory to provide ImageEnhancer
 */
public final class HelperProvider implements javax.inject.Provider<ImageEnhancer> {
  public static HelperProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final HelperProvider INSTANCE = new HelperProvider();
  }

  public static ImageEnhancer createHelper() {
    return new ImageEnhancer();
  }

  @Override
  public ImageEnhancer get() {
    return createHelper();
  }
}
