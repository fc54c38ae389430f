/*
 * Produces AppShortcutManager instances from three providers: the application, a PermissionChecker
 * and a StatsLogger. get resolves all three and passes them through newInstance, so each call
 * constructs a fresh manager.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class LoanCacheFactory implements Provider<AppShortcutManager> {
  private final Provider<GlobalApplication> application;

  private final Provider<PermissionChecker> authUtils;

  private final Provider<StatsLogger> scanner;

  public LoanCacheFactory(Provider<GlobalApplication> application,
      Provider<PermissionChecker> authUtils, Provider<StatsLogger> scanner) {
    this.application = application;
    this.authUtils = authUtils;
    this.scanner = scanner;
  }

  public static LoanCacheFactory create(Provider<GlobalApplication> application,
      Provider<PermissionChecker> authUtils, Provider<StatsLogger> scanner) {
    return new LoanCacheFactory(application, authUtils, scanner);
  }

  /**
   * Lets callers that already hold the three dependencies build a manager directly, without going
   * through the providers.
   */
  public static AppShortcutManager newInstance(GlobalApplication application,
      PermissionChecker authUtils, StatsLogger scanner) {
    return new AppShortcutManager(application, authUtils, scanner);
  }

  @Override
  public AppShortcutManager get() {
    return newInstance(application.get(), authUtils.get(), scanner.get());
  }
}
