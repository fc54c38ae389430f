/*
 * Writes the given AppPreferences into an OBUtils's dataStore field; OBUtilsFactory calls it right
 * after constructing the object.
 */
package com.ralmetia.pricing.utils;

import com.ralmetia.core.data.AppPreferences;

public final class OBUtilsInjector {
  public static void setDataSource(OBUtils instance, AppPreferences dataSource) {
    instance.dataStore = dataSource;
  }
}
