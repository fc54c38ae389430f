/*
 * Builds an OBUtils in two steps. The constructor receives only the ApiServices, and the
 * AppPreferences from the second provider is set afterwards through OBUtilsInjector, on every get
 * call.
 */
package com.ralmetia.pricing.utils;

import com.ralmetia.api.ApiServices;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class OBUtilsFactory implements Provider<OBUtils> {
  private final Provider<ApiServices> clientProvider;

  private final Provider<AppPreferences> dataProvider;

  public OBUtilsFactory(Provider<ApiServices> clientProvider,
      Provider<AppPreferences> dataProvider) {
    this.clientProvider = clientProvider;
    this.dataProvider = dataProvider;
  }

  public static OBUtilsFactory create(Provider<ApiServices> clientProvider,
      Provider<AppPreferences> dataProvider) {
    return new OBUtilsFactory(clientProvider, dataProvider);
  }

  /**
   * Takes just the client, so an OBUtils made here directly has no dataStore assigned by this
   * method.
   */
  public static OBUtils newInstance(ApiServices client) {
    return new OBUtils(client);
  }

  @Override
  public OBUtils get() {
    OBUtils instance = newInstance(clientProvider.get());
    // This must follow construction, because it writes into the instance returned on the previous
    // line.
    OBUtilsInjector.setDataSource(instance, dataProvider.get());
    return instance;
  }
}
