/*
 * Builds SNChatServiceProvider objects from six providers. One of them supplies a ChatUtils, so
 * any Provider<ChatUtils>, such as a ChatManagerFactory, can feed it. get() resolves the providers
 * in the order API services, session storage, logger, ChatUtils, DAO, application, and passes the
 * values to newInstance, which calls the SNChatServiceProvider constructor in that same order. No
 * instance is kept, so each get() constructs a new one.
 */
package com.ralmetia.chat.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class ChatServiceProviderFactory implements Provider<SNChatServiceProvider> {
  private final Provider<ApiServices> apiClientProvider;

  private final Provider<SessionStorage> authSessionProvider;

  private final Provider<StatsLogger> settingsProvider;

  /**
   * When this provider is a ChatManagerFactory, every get() here also builds a new ChatUtils for
   * the new SNChatServiceProvider.
   */
  private final Provider<ChatUtils> chatManagerProvider;

  private final Provider<ChatDao> chatDataProvider;

  private final Provider<GlobalApplication> applicationProvider;

  public ChatServiceProviderFactory(Provider<ApiServices> apiClientProvider,
      Provider<SessionStorage> authSessionProvider, Provider<StatsLogger> settingsProvider,
      Provider<ChatUtils> chatManagerProvider, Provider<ChatDao> chatDataProvider,
      Provider<GlobalApplication> applicationProvider) {
    this.apiClientProvider = apiClientProvider;
    this.authSessionProvider = authSessionProvider;
    this.settingsProvider = settingsProvider;
    this.chatManagerProvider = chatManagerProvider;
    this.chatDataProvider = chatDataProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * A provider that throws stops the sequence: later providers are not asked and nothing is
   * returned.
   */
  @Override
  public SNChatServiceProvider get() {
    return newInstance(apiClientProvider.get(), authSessionProvider.get(), settingsProvider.get(), chatManagerProvider.get(), chatDataProvider.get(), applicationProvider.get());
  }

  public static ChatServiceProviderFactory create(Provider<ApiServices> apiClientProvider,
      Provider<SessionStorage> authSessionProvider, Provider<StatsLogger> settingsProvider,
      Provider<ChatUtils> chatManagerProvider, Provider<ChatDao> chatDataProvider,
      Provider<GlobalApplication> applicationProvider) {
    return new ChatServiceProviderFactory(apiClientProvider, authSessionProvider, settingsProvider, chatManagerProvider, chatDataProvider, applicationProvider);
  }

  public static SNChatServiceProvider newInstance(ApiServices apiClient,
      SessionStorage authSession, StatsLogger settings, ChatUtils chatManager, ChatDao chatData,
      GlobalApplication application) {
    return new SNChatServiceProvider(apiClient, authSession, settings, chatManager, chatData, application);
  }
}
