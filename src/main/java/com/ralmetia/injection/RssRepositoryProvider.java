package com.ralmetia.injection;

import com.ralmetia.rss.data.RssDao;
import com.ralmetia.rss.data.RssDatabase;

import i4.a.a;

public final class RssRepositoryProvider implements a {
  private final DatabaseModule module;

  private final a<RssDatabase> rssDatabaseProvider;

  public RssRepositoryProvider(DatabaseModule module, a<RssDatabase> rssDatabaseProvider) {
    this.module = module;
    this.rssDatabaseProvider = rssDatabaseProvider;
  }

  @Override
  public RssDao get() {
    return provideRssRepository(module, rssDatabaseProvider.get());
  }

  public static RssRepositoryProvider create(DatabaseModule module,
      a<RssDatabase> rssDatabaseProvider) {
    return new RssRepositoryProvider(module, rssDatabaseProvider);
  }

  public static RssDao provideRssRepository(DatabaseModule instance, RssDatabase rssDatabase) {
    return f4.b.b.d(instance.provideRssDao(rssDatabase));
  }
}
