package com.ralmetia.push.notifications;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.messages.data.MessageDao;

import i4.a.a;

/**
 * Builds a new MessageRepository per get() from six providers; the order of parameters in
 * newInstance must match the MessageRepository constructor.
 */
public final class ManagerProviderFactory implements a<MessageRepository> {
  private final a<GlobalApplication> applicationProvider;

  private final a<ApiServices> clientProvider;

  private final a<SessionStorage> authProvider;

  private final a<MessageDao> messagesProvider;

  private final a<AppPreferences> dataProvider;

  private final a<StatsLogger> settingsProvider;

  public ManagerProviderFactory(a<GlobalApplication> applicationProvider,
      a<ApiServices> clientProvider, a<SessionStorage> authProvider,
      a<MessageDao> messagesProvider, a<AppPreferences> dataProvider,
      a<StatsLogger> settingsProvider) {
    this.applicationProvider = applicationProvider;
    this.clientProvider = clientProvider;
    this.authProvider = authProvider;
    this.messagesProvider = messagesProvider;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ManagerProviderFactory create(a<GlobalApplication> applicationProvider,
      a<ApiServices> clientProvider, a<SessionStorage> authProvider,
      a<MessageDao> messagesProvider, a<AppPreferences> dataProvider,
      a<StatsLogger> settingsProvider) {
    return new ManagerProviderFactory(applicationProvider, clientProvider, authProvider, messagesProvider, dataProvider, settingsProvider);
  }

  public static MessageRepository newInstance(GlobalApplication application, ApiServices client,
      SessionStorage auth, MessageDao messages, AppPreferences dataStore, StatsLogger settings) {
    return new MessageRepository(application, client, auth, messages, dataStore, settings);
  }

  @Override
  public MessageRepository get() {
    // Every provider is resolved on each call, so one get() triggers six lookups and returns a new
    // repository instance.
    return newInstance(applicationProvider.get(), clientProvider.get(), authProvider.get(), messagesProvider.get(), dataProvider.get(), settingsProvider.get());
  }
}
