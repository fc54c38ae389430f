/*
 * Builds a FilterSorter from a single StatsLogger provider, resolving it afresh on each get call
 * and returning a new sorter every time.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class SessionStoreFactory implements Provider<FilterSorter> {
  private final Provider<StatsLogger> scanner;

  public SessionStoreFactory(Provider<StatsLogger> scanner) {
    this.scanner = scanner;
  }

  public static SessionStoreFactory create(Provider<StatsLogger> scanner) {
    return new SessionStoreFactory(scanner);
  }

  public static FilterSorter newInstance(StatsLogger scanner) {
    return new FilterSorter(scanner);
  }

  @Override
  public FilterSorter get() {
    return newInstance(scanner.get());
  }
}
