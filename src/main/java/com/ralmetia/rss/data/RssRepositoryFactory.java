package com.ralmetia.rss.data;

import i4.a.a;

/**
 * Wraps the DAO in a new RssCache on every get().
 */
public final class RssRepositoryFactory implements a<RssCache> {
  private final a<RssDao> rssDaoProvider;

  public RssRepositoryFactory(a<RssDao> rssDaoProvider) {
    this.rssDaoProvider = rssDaoProvider;
  }

  public static RssRepositoryFactory create(a<RssDao> rssDaoProvider) {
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
