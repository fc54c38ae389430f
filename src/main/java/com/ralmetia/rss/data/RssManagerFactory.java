/*
 * Builds an RssPuller from five providers: application, ProfileRepository, ApiServices, RssCache
 * and AppPreferences. The constructor only stores them. Each get call resolves all five in that
 * order and passes them to newInstance, which forwards them to the RssPuller constructor, so every
 * call returns a new puller holding whatever instances the providers give.
 */
package com.ralmetia.rss.data;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class RssManagerFactory implements Provider<RssPuller> {
  private final Provider<GlobalApplication> applicationProvider;

  /**
   * Holds a ProfileRepository provider; RssPuller receives the resolved object as its settings
   * argument.
   */
  private final Provider<ProfileRepository> settingsProvider;

  private final Provider<ApiServices> clientProvider;

  /**
   * Supplies the RssCache given to RssPuller as its repository argument, fourth in order.
   */
  private final Provider<RssCache> repositoryProvider;

  private final Provider<AppPreferences> dataProvider;

  public RssManagerFactory(Provider<GlobalApplication> applicationProvider,
      Provider<ProfileRepository> settingsProvider, Provider<ApiServices> clientProvider,
      Provider<RssCache> repositoryProvider, Provider<AppPreferences> dataProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataProvider = dataProvider;
  }

  public static RssManagerFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<ProfileRepository> settingsProvider, Provider<ApiServices> clientProvider,
      Provider<RssCache> repositoryProvider, Provider<AppPreferences> dataProvider) {
    return new RssManagerFactory(applicationProvider, settingsProvider, clientProvider, repositoryProvider, dataProvider);
  }

  /**
   * Builds a puller directly from resolved objects, in the same order as the RssPuller
   * constructor.
   */
  public static RssPuller newInstance(GlobalApplication application, ProfileRepository settings,
      ApiServices client, RssCache repository, AppPreferences dataStore) {
    return new RssPuller(application, settings, client, repository, dataStore);
  }

  @Override
  public RssPuller get() {
    return newInstance(applicationProvider.get(), settingsProvider.get(), clientProvider.get(), repositoryProvider.get(), dataProvider.get());
  }
}
