/*
 * Hands out OpenCvLoader objects. The provider itself is one shared instance that the holder class
 * creates lazily on the first getInstance call, yet get and createAuthUtils build a new
 * OpenCvLoader on every call.
 */
package com.ralmetia.scanner.utils;

/**
 * Factory to provide OpenCvLoader
 */
public final class AuthUtilsProvider implements javax.inject.Provider<OpenCvLoader> {
  public static AuthUtilsProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final AuthUtilsProvider INSTANCE = new AuthUtilsProvider();
  }

  public static OpenCvLoader createAuthUtils() {
    return new OpenCvLoader();
  }

  @Override
  public OpenCvLoader get() {
    return createAuthUtils();
  }
}
