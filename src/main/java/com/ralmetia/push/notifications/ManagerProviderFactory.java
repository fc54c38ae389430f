/*
 * Produces a MessageRepository from six providers. The constructor and create only store them. get
 * resolves them in constructor order (application, client, auth, messages, data, settings) and
 * hands the results to newInstance, which calls the MessageRepository constructor with that same
 * order. Every get call builds a new repository.
 */
package com.ralmetia.push.notifications;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.messages.data.MessageDao;

import javax.inject.Provider;

public final class ManagerProviderFactory implements Provider<MessageRepository> {
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<ApiServices> clientProvider;

  private final Provider<SessionStorage> authProvider;

  /**
   * Supplies the MessageDao passed as the messages argument, fourth in order.
   */
  private final Provider<MessageDao> messagesProvider;

  private final Provider<AppPreferences> dataProvider;

  private final Provider<StatsLogger> settingsProvider;

  /**
   * Only stores the providers; none of them is called until get.
   */
  public ManagerProviderFactory(Provider<GlobalApplication> applicationProvider,
      Provider<ApiServices> clientProvider, Provider<SessionStorage> authProvider,
      Provider<MessageDao> messagesProvider, Provider<AppPreferences> dataProvider,
      Provider<StatsLogger> settingsProvider) {
    this.applicationProvider = applicationProvider;
    this.clientProvider = clientProvider;
    this.authProvider = authProvider;
    this.messagesProvider = messagesProvider;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ManagerProviderFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<ApiServices> clientProvider, Provider<SessionStorage> authProvider,
      Provider<MessageDao> messagesProvider, Provider<AppPreferences> dataProvider,
      Provider<StatsLogger> settingsProvider) {
    return new ManagerProviderFactory(applicationProvider, clientProvider, authProvider, messagesProvider, dataProvider, settingsProvider);
  }

  public static MessageRepository newInstance(GlobalApplication application, ApiServices client,
      SessionStorage auth, MessageDao messages, AppPreferences dataStore, StatsLogger settings) {
    return new MessageRepository(application, client, auth, messages, dataStore, settings);
  }

  @Override
  public MessageRepository get() {
    // Each provider is resolved on every call. Java evaluates all six arguments before newInstance
    // runs, so a provider that throws stops the build before the repository constructor is
    // reached.
    return newInstance(applicationProvider.get(), clientProvider.get(), authProvider.get(), messagesProvider.get(), dataProvider.get(), settingsProvider.get());
  }
}
