/*
 * Supplies an RssDao by resolving an RssDatabase from its Provider and handing it to
 * DatabaseModule.provideRssDao. Preconditions.checkNotNullFromProvides turns a null result into an
 * exception at get time. The static create and provideRssRepository methods mirror the constructor
 * and get for callers that build the graph directly.
 */
package com.ralmetia.injection;

import com.ralmetia.rss.data.RssDao;
import com.ralmetia.rss.data.RssDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RssRepositoryProvider implements Provider {
  private final DatabaseModule module;

  private final Provider<RssDatabase> rssDatabaseProvider;

  public RssRepositoryProvider(DatabaseModule module, Provider<RssDatabase> rssDatabaseProvider) {
    this.module = module;
    this.rssDatabaseProvider = rssDatabaseProvider;
  }

  @Override
  public RssDao get() {
    return provideRssRepository(module, rssDatabaseProvider.get());
  }

  public static RssRepositoryProvider create(DatabaseModule module,
      Provider<RssDatabase> rssDatabaseProvider) {
    return new RssRepositoryProvider(module, rssDatabaseProvider);
  }

  public static RssDao provideRssRepository(DatabaseModule instance, RssDatabase rssDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideRssDao(rssDatabase));
  }
}
