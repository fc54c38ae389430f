/*
 * Creates ImageLoader objects from the application and an OkHttpClient, both taken from providers
 * at get time. Each call constructs a new loader, and whether the client is shared depends on the
 * provider passed in.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpServiceFactory implements Provider<ImageLoader> {
  private final Provider<GlobalApplication> application;

  private final Provider<OkHttpClient> httpClient;

  public OkHttpServiceFactory(Provider<GlobalApplication> application,
      Provider<OkHttpClient> httpClient) {
    this.application = application;
    this.httpClient = httpClient;
  }

  public static OkHttpServiceFactory create(Provider<GlobalApplication> application,
      Provider<OkHttpClient> httpClient) {
    return new OkHttpServiceFactory(application, httpClient);
  }

  public static ImageLoader newInstance(GlobalApplication application,
      OkHttpClient httpClient) {
    return new ImageLoader(application, httpClient);
  }

  @Override
  public ImageLoader get() {
    return newInstance(application.get(), httpClient.get());
  }
}
