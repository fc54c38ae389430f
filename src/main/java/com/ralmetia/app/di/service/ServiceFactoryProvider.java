/*
 * Supplies a MessageDisplayer built from the application object. get looks that object up from the
 * stored Provider on each call and passes it to newServiceFactory, and the static methods let
 * callers build either the provider or the displayer directly.
 */
package com.ralmetia.app.di.service;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class ServiceFactoryProvider implements Provider {
  private final Provider<GlobalApplication> applicationProvider;

  public ServiceFactoryProvider(Provider<GlobalApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MessageDisplayer get() {
    return newServiceFactory(applicationProvider.get());
  }

  public static ServiceFactoryProvider create(Provider<GlobalApplication> applicationProvider) {
    return new ServiceFactoryProvider(applicationProvider);
  }

  public static MessageDisplayer newServiceFactory(GlobalApplication application) {
    return new MessageDisplayer(application);
  }
}
