package com.ralmetia.chat.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Provider for SNChatServiceProvider that needs a ChatUtils, so each get also builds whatever the
 * ChatUtils provider returns.
 */
public final class ChatServiceProviderFactory implements a<SNChatServiceProvider> {
  private final a<ApiServices> apiClientProvider;

  private final a<SessionStorage> authSessionProvider;

  private final a<StatsLogger> settingsProvider;

  private final a<ChatUtils> chatManagerProvider;

  private final a<ChatDao> chatDataProvider;

  private final a<GlobalApplication> applicationProvider;

  /**
   * Providers are stored only, and the parameter order here differs from ChatManagerFactory's.
   */
  public ChatServiceProviderFactory(a<ApiServices> apiClientProvider,
      a<SessionStorage> authSessionProvider, a<StatsLogger> settingsProvider,
      a<ChatUtils> chatManagerProvider, a<ChatDao> chatDataProvider,
      a<GlobalApplication> applicationProvider) {
    this.apiClientProvider = apiClientProvider;
    this.authSessionProvider = authSessionProvider;
    this.settingsProvider = settingsProvider;
    this.chatManagerProvider = chatManagerProvider;
    this.chatDataProvider = chatDataProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Dependencies are resolved in the order api, session, logger, ChatUtils, dao, application, and
   * a new instance is made on each call.
   */
  @Override
  public SNChatServiceProvider get() {
    return newInstance(apiClientProvider.get(), authSessionProvider.get(), settingsProvider.get(), chatManagerProvider.get(), chatDataProvider.get(), applicationProvider.get());
  }

  public static ChatServiceProviderFactory create(a<ApiServices> apiClientProvider,
      a<SessionStorage> authSessionProvider, a<StatsLogger> settingsProvider,
      a<ChatUtils> chatManagerProvider, a<ChatDao> chatDataProvider,
      a<GlobalApplication> applicationProvider) {
    return new ChatServiceProviderFactory(apiClientProvider, authSessionProvider, settingsProvider, chatManagerProvider, chatDataProvider, applicationProvider);
  }

  /**
   * Builds the instance directly from values that are already resolved.
   */
  public static SNChatServiceProvider newInstance(ApiServices apiClient,
      SessionStorage authSession, StatsLogger settings, ChatUtils chatManager, ChatDao chatData,
      GlobalApplication application) {
    return new SNChatServiceProvider(apiClient, authSession, settings, chatManager, chatData, application);
  }
}
