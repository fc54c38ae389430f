/*
 * Wraps an RssDao in a new RssCache. get resolves the RssDao provider and passes the result to
 * newInstance, which calls the RssCache constructor, so each call returns a fresh cache over
 * whatever DAO the provider gives.
 */
package com.ralmetia.rss.data;

import javax.inject.Provider;

public final class RssRepositoryFactory implements Provider<RssCache> {
  private final Provider<RssDao> rssDaoProvider;

  public RssRepositoryFactory(Provider<RssDao> rssDaoProvider) {
    this.rssDaoProvider = rssDaoProvider;
  }

  public static RssRepositoryFactory create(Provider<RssDao> rssDaoProvider) {
    return new RssRepositoryFactory(rssDaoProvider);
  }

  public static RssCache newInstance(RssDao rssDao) {
    return new RssCache(rssDao);
  }

  @Override
  public RssCache get() {
    return newInstance(rssDaoProvider.get());
  }
}
