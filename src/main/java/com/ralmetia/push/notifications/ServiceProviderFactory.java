package com.ralmetia.push.notifications;

import com.ralmetia.GlobalApplication;

import i4.a.a;

/**
 * Creates a new NotificationChannels from the application on every get().
 */
public final class ServiceProviderFactory implements a<NotificationChannels> {
  private final a<GlobalApplication> applicationProvider;

  public ServiceProviderFactory(a<GlobalApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static ServiceProviderFactory create(a<GlobalApplication> applicationProvider) {
    return new ServiceProviderFactory(applicationProvider);
  }

  /**
   * Lets callers build the object directly without going through a provider.
   */
  public static NotificationChannels newInstance(GlobalApplication application) {
    return new NotificationChannels(application);
  }

  @Override
  public NotificationChannels get() {
    return newInstance(applicationProvider.get());
  }
}
