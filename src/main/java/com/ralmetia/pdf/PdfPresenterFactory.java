/*
 * Creates PdfRepository objects from four providers. The constructor only stores the providers.
 * Each get call resolves GlobalApplication, StatsLogger, ApiServices and ProgressBus in that order
 * and hands them to newInstance, which passes them unchanged to the PdfRepository constructor, so
 * every call yields a new repository.
 */
package com.ralmetia.pdf;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.di.config.ProgressBus;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class PdfPresenterFactory implements Provider<PdfRepository> {
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<StatsLogger> settingsProvider;

  private final Provider<ApiServices> clientProvider;

  /**
   * Supplies the ProgressBus that newInstance receives as callbacks, the fourth constructor
   * argument.
   */
  private final Provider<ProgressBus> fileProvider;

  public PdfPresenterFactory(Provider<GlobalApplication> applicationProvider,
      Provider<StatsLogger> settingsProvider, Provider<ApiServices> clientProvider,
      Provider<ProgressBus> fileProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.fileProvider = fileProvider;
  }

  public static PdfPresenterFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<StatsLogger> settingsProvider, Provider<ApiServices> clientProvider,
      Provider<ProgressBus> fileProvider) {
    return new PdfPresenterFactory(applicationProvider, settingsProvider, clientProvider, fileProvider);
  }

  /**
   * Builds a repository from objects that are already resolved, bypassing the providers; its
   * argument order matches the PdfRepository constructor.
   */
  public static PdfRepository newInstance(GlobalApplication application, StatsLogger settings,
      ApiServices client, ProgressBus callbacks) {
    return new PdfRepository(application, settings, client, callbacks);
  }

  @Override
  public PdfRepository get() {
    return newInstance(applicationProvider.get(), settingsProvider.get(), clientProvider.get(), fileProvider.get());
  }
}
