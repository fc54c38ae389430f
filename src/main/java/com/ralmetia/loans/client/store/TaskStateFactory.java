/*
 * Creates ItemCache objects, which need no dependencies. A single factory instance is held in a
 * nested holder class and created lazily the first time getInstance runs. get still builds a new
 * ItemCache on every call.
 */
package com.ralmetia.loans.client.store;

import javax.inject.Provider;

/**
 * Creates {@link ItemCache} instances.
 */
public final class TaskStateFactory implements Provider<ItemCache> {
  public static TaskStateFactory getInstance() {
    return SingletonHolder.instance;
  }

  public static ItemCache newInstance() {
    return new ItemCache();
  }

  @Override
  public ItemCache get() {
    return newInstance();
  }

  /**
   * The JVM initializes this class only when getInstance first reads it, and class initialization
   * is thread-safe, so the holder's instance is made once without locking.
   */
  private static final class SingletonHolder {
    private static final TaskStateFactory instance = new TaskStateFactory();
  }
}
