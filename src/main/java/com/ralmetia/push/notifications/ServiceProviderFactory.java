/*
 * Creates NotificationChannels from the application alone. get resolves the GlobalApplication
 * provider and passes it to newInstance, which calls the NotificationChannels constructor and
 * returns a new object on every call.
 */
package com.ralmetia.push.notifications;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class ServiceProviderFactory implements Provider<NotificationChannels> {
  private final Provider<GlobalApplication> applicationProvider;

  public ServiceProviderFactory(Provider<GlobalApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static ServiceProviderFactory create(Provider<GlobalApplication> applicationProvider) {
    return new ServiceProviderFactory(applicationProvider);
  }

  /**
   * Usable without a provider when the application object is already at hand.
   */
  public static NotificationChannels newInstance(GlobalApplication application) {
    return new NotificationChannels(application);
  }

  @Override
  public NotificationChannels get() {
    return newInstance(applicationProvider.get());
  }
}
