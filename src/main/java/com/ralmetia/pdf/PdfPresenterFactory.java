package com.ralmetia.pdf;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.di.config.ProgressBus;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Builds a new PdfRepository for every get(). The provider called fileProvider actually supplies a
 * ProgressBus, which is passed on as the callbacks argument.
 */
public final class PdfPresenterFactory implements a<PdfRepository> {
  private final a<GlobalApplication> applicationProvider;

  private final a<StatsLogger> settingsProvider;

  private final a<ApiServices> clientProvider;

  private final a<ProgressBus> fileProvider;

  public PdfPresenterFactory(a<GlobalApplication> applicationProvider,
      a<StatsLogger> settingsProvider, a<ApiServices> clientProvider,
      a<ProgressBus> fileProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.fileProvider = fileProvider;
  }

  public static PdfPresenterFactory create(a<GlobalApplication> applicationProvider,
      a<StatsLogger> settingsProvider, a<ApiServices> clientProvider,
      a<ProgressBus> fileProvider) {
    return new PdfPresenterFactory(applicationProvider, settingsProvider, clientProvider, fileProvider);
  }

  public static PdfRepository newInstance(GlobalApplication application, StatsLogger settings,
      ApiServices client, ProgressBus callbacks) {
    // Argument order is application, stats logger, API client, then progress bus.
    return new PdfRepository(application, settings, client, callbacks);
  }

  @Override
  public PdfRepository get() {
    return newInstance(applicationProvider.get(), settingsProvider.get(), clientProvider.get(), fileProvider.get());
  }
}
