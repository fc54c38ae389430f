/*
 * Supplies ChannelSummaryCache objects. get() takes one ApiServices and one ChatDao from the
 * stored providers and passes them to newInstance, which constructs a fresh cache on every call,
 * so two get() calls give two separate caches.
 */
package com.ralmetia.chat.utils;

import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class ChatRepositoryFactory implements Provider<ChannelSummaryCache> {
  private final Provider<ApiServices> configProvider;

  private final Provider<ChatDao> dataProvider;

  public ChatRepositoryFactory(Provider<ApiServices> configProvider,
      Provider<ChatDao> dataProvider) {
    this.configProvider = configProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public ChannelSummaryCache get() {
    return newInstance(configProvider.get(), dataProvider.get());
  }

  public static ChatRepositoryFactory create(Provider<ApiServices> configProvider,
      Provider<ChatDao> dataProvider) {
    return new ChatRepositoryFactory(configProvider, dataProvider);
  }

  /**
   * The arguments go to the ChannelSummaryCache constructor in the same order, with the
   * ApiServices first.
   */
  public static ChannelSummaryCache newInstance(ApiServices config, ChatDao data) {
    return new ChannelSummaryCache(config, data);
  }
}
