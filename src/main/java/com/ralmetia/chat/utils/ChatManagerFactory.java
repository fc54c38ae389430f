/*
 * Builds ChatUtils objects from six dependency providers. The constructor, or create, keeps the
 * providers. Each get() pulls one value from every provider in the order application, session
 * storage, DAO, summary cache, logger, API services, and hands them to newInstance, which passes
 * them to the ChatUtils constructor in that same order. Nothing is cached here, so every get()
 * yields a new ChatUtils.
 */
package com.ralmetia.chat.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class ChatManagerFactory implements Provider<ChatUtils> {
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<SessionStorage> authSessionProvider;

  private final Provider<ChatDao> chatDataProvider;

  private final Provider<ChannelSummaryCache> chatRepositoryProvider;

  private final Provider<StatsLogger> settingsProvider;

  private final Provider<ApiServices> apiClientProvider;

  public ChatManagerFactory(Provider<GlobalApplication> applicationProvider,
      Provider<SessionStorage> authSessionProvider, Provider<ChatDao> chatDataProvider,
      Provider<ChannelSummaryCache> chatRepositoryProvider,
      Provider<StatsLogger> settingsProvider, Provider<ApiServices> apiClientProvider) {
    this.applicationProvider = applicationProvider;
    this.authSessionProvider = authSessionProvider;
    this.chatDataProvider = chatDataProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * Calling get() twice makes twelve provider calls and returns two distinct ChatUtils objects.
   * Whether their dependencies are shared depends on what the providers return. If a provider
   * throws, the later providers are not asked and no ChatUtils is built.
   */
  @Override
  public ChatUtils get() {
    return newInstance(applicationProvider.get(), authSessionProvider.get(), chatDataProvider.get(), chatRepositoryProvider.get(), settingsProvider.get(), apiClientProvider.get());
  }

  /**
   * Does the same as the constructor and adds no checks.
   */
  public static ChatManagerFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<SessionStorage> authSessionProvider, Provider<ChatDao> chatDataProvider,
      Provider<ChannelSummaryCache> chatRepositoryProvider,
      Provider<StatsLogger> settingsProvider, Provider<ApiServices> apiClientProvider) {
    return new ChatManagerFactory(applicationProvider, authSessionProvider, chatDataProvider, chatRepositoryProvider, settingsProvider, apiClientProvider);
  }

  /**
   * Builds a ChatUtils from values the caller already holds, without going through any provider.
   */
  public static ChatUtils newInstance(GlobalApplication application,
      SessionStorage authSession, ChatDao chatData, ChannelSummaryCache chatRepository,
      StatsLogger settings, ApiServices apiClient) {
    return new ChatUtils(application, authSession, chatData, chatRepository, settings, apiClient);
  }
}
