/*
 * Assembles an Updater from thirteen providers covering profile, permissions, stats, loans, county
 * limits, links, document recommendations, settings, messages, assignments and preferences. The
 * constructor, create, newInstance and get all take the dependencies in one shared order, which
 * differs from the order the fields are declared in. The Updater constructor expects that same
 * shared order. Several inputs are types that other factories here supply: LoanRepository from
 * LoanScannerFactory, AssignmentRepository from ScanHandlerFactory and CountyLimitRepository from
 * ScanPresenterFactory. Each get call builds a new Updater.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.contact.share.LinksRepository;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.push.notifications.MessageRepository;
import com.ralmetia.scanner.utils.DocRecommendationRepository;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.app.di.service.SettingsRepository;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class LoanFlowFactory implements Provider<Updater> {
  private final Provider<ProfileRepository> sessionUtils;

  private final Provider<PermissionChecker> authUtils;

  private final Provider<StatsLogger> scanner;

  /**
   * No import names a LoanRepository, so this is the store-package LoanRepository, the type
   * LoanScannerFactory builds, not the repository-package class.
   */
  private final Provider<LoanRepository> scanFactory;

  private final Provider<LinksRepository> navigator;

  private final Provider<SettingsRepository> printer;

  private final Provider<LoanAppsRepository> loanManager;

  private final Provider<DocRecommendationRepository> scanHelper;

  private final Provider<CustomSettingsRepository> storage;

  private final Provider<MessageRepository> resultHandler;

  private final Provider<AssignmentRepository> scanHandler;

  private final Provider<CountyLimitRepository> scanPresenter;

  private final Provider<AppPreferences> dataStore;

  /**
   * This parameter order is the contract shared with create and newInstance. loanManager and
   * scanPresenter follow scanFactory directly, and printer sits near the end, unlike the field
   * list above.
   */
  public LoanFlowFactory(Provider<ProfileRepository> sessionUtils,
      Provider<PermissionChecker> authUtils, Provider<StatsLogger> scanner,
      Provider<LoanRepository> scanFactory, Provider<LoanAppsRepository> loanManager,
      Provider<CountyLimitRepository> scanPresenter, Provider<LinksRepository> navigator,
      Provider<DocRecommendationRepository> scanHelper, Provider<CustomSettingsRepository> storage,
      Provider<MessageRepository> resultHandler, Provider<AssignmentRepository> scanHandler,
      Provider<SettingsRepository> printer, Provider<AppPreferences> dataStore) {
    this.sessionUtils = sessionUtils;
    this.authUtils = authUtils;
    this.scanner = scanner;
    this.scanFactory = scanFactory;
    this.loanManager = loanManager;
    this.scanPresenter = scanPresenter;
    this.navigator = navigator;
    this.scanHelper = scanHelper;
    this.storage = storage;
    this.resultHandler = resultHandler;
    this.scanHandler = scanHandler;
    this.printer = printer;
    this.dataStore = dataStore;
  }

  public static LoanFlowFactory create(Provider<ProfileRepository> sessionUtils,
      Provider<PermissionChecker> authUtils, Provider<StatsLogger> scanner,
      Provider<LoanRepository> scanFactory, Provider<LoanAppsRepository> loanManager,
      Provider<CountyLimitRepository> scanPresenter, Provider<LinksRepository> navigator,
      Provider<DocRecommendationRepository> scanHelper, Provider<CustomSettingsRepository> storage,
      Provider<MessageRepository> resultHandler, Provider<AssignmentRepository> scanHandler,
      Provider<SettingsRepository> printer, Provider<AppPreferences> dataStore) {
    return new LoanFlowFactory(sessionUtils, authUtils, scanner, scanFactory, loanManager, scanPresenter, navigator, scanHelper, storage, resultHandler, scanHandler, printer, dataStore);
  }

  /**
   * Each argument goes to the Updater constructor in the identical position, so any reorder on
   * either side must be mirrored here.
   */
  public static Updater newInstance(ProfileRepository sessionUtils,
      PermissionChecker authUtils, StatsLogger scanner, LoanRepository scanFactory,
      LoanAppsRepository loanManager, CountyLimitRepository scanPresenter,
      LinksRepository navigator, DocRecommendationRepository scanHelper,
      CustomSettingsRepository storage, MessageRepository resultHandler,
      AssignmentRepository scanHandler, SettingsRepository printer,
      AppPreferences dataStore) {
    return new Updater(sessionUtils, authUtils, scanner, scanFactory, loanManager, scanPresenter, navigator, scanHelper, storage, resultHandler, scanHandler, printer, dataStore);
  }

  /**
   * All thirteen provider lookups happen on every call, in argument order. If a provider itself
   * creates objects, each Updater gets its own copies of them.
   */
  @Override
  public Updater get() {
    return newInstance(sessionUtils.get(), authUtils.get(), scanner.get(), scanFactory.get(), loanManager.get(), scanPresenter.get(), navigator.get(), scanHelper.get(), storage.get(), resultHandler.get(), scanHandler.get(), printer.get(), dataStore.get());
  }
}
