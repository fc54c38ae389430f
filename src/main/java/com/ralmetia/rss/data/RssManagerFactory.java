package com.ralmetia.rss.data;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;

import i4.a.a;

/**
 * Builds a new RssPuller from five providers on each get(). The provider named settingsProvider
 * supplies a ProfileRepository, not settings.
 */
public final class RssManagerFactory implements a<RssPuller> {
  private final a<GlobalApplication> applicationProvider;

  private final a<ProfileRepository> settingsProvider;

  private final a<ApiServices> clientProvider;

  private final a<RssCache> repositoryProvider;

  private final a<AppPreferences> dataProvider;

  public RssManagerFactory(a<GlobalApplication> applicationProvider,
      a<ProfileRepository> settingsProvider, a<ApiServices> clientProvider,
      a<RssCache> repositoryProvider, a<AppPreferences> dataProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataProvider = dataProvider;
  }

  public static RssManagerFactory create(a<GlobalApplication> applicationProvider,
      a<ProfileRepository> settingsProvider, a<ApiServices> clientProvider,
      a<RssCache> repositoryProvider, a<AppPreferences> dataProvider) {
    return new RssManagerFactory(applicationProvider, settingsProvider, clientProvider, repositoryProvider, dataProvider);
  }

  public static RssPuller newInstance(GlobalApplication application, ProfileRepository settings,
      ApiServices client, RssCache repository, AppPreferences dataStore) {
    return new RssPuller(application, settings, client, repository, dataStore);
  }

  @Override
  public RssPuller get() {
    // Calling repositoryProvider.get() gives this puller whatever RssCache that provider returns;
    // RssRepositoryFactory builds a new one on every call.
    return newInstance(applicationProvider.get(), settingsProvider.get(), clientProvider.get(), repositoryProvider.get(), dataProvider.get());
  }
}
