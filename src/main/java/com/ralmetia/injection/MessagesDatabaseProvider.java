/*
 * Supplies a MessagesDatabase by calling DatabaseModule.provideMessagesDatabase with the
 * application taken from its Provider on each get. The result passes through
 * Preconditions.checkNotNullFromProvides, so a null from the module method makes get throw instead
 * of handing out null. The module instance is held directly, not through a Provider.
 */
package com.ralmetia.injection;

import com.ralmetia.GlobalApplication;
import com.ralmetia.messages.data.MessagesDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessagesDatabaseProvider implements Provider {
  private final DatabaseModule module;

  private final Provider<GlobalApplication> applicationProvider;

  public MessagesDatabaseProvider(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MessagesDatabase get() {
    return provideMessagesDatabase(module, applicationProvider.get());
  }

  public static MessagesDatabaseProvider create(DatabaseModule module,
      Provider<GlobalApplication> applicationProvider) {
    return new MessagesDatabaseProvider(module, applicationProvider);
  }

  public static MessagesDatabase provideMessagesDatabase(DatabaseModule instance,
      GlobalApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessagesDatabase(application));
  }
}
