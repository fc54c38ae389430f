package com.ralmetia.app.di.service;

import com.ralmetia.GlobalApplication;

import i4.a.a;

public final class ServiceFactoryProvider implements a {
  private final a<GlobalApplication> applicationProvider;

  public ServiceFactoryProvider(a<GlobalApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MessageDisplayer get() {
    return newServiceFactory(applicationProvider.get());
  }

  public static ServiceFactoryProvider create(a<GlobalApplication> applicationProvider) {
    return new ServiceFactoryProvider(applicationProvider);
  }

  public static MessageDisplayer newServiceFactory(GlobalApplication application) {
    return new MessageDisplayer(application);
  }
}
