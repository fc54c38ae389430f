/*
 * Supplies a MessageDao by asking DatabaseModule.provideMessagesDao for one built from the
 * MessagesDatabase obtained through its Provider. The database is resolved on every get, and the
 * DAO is checked by Preconditions.checkNotNullFromProvides, so a null from the module fails at
 * once. The database input can come from any Provider<MessagesDatabase>.
 */
package com.ralmetia.injection;

import com.ralmetia.messages.data.MessageDao;
import com.ralmetia.messages.data.MessagesDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessagesRepositoryProvider implements Provider {
  private final DatabaseModule module;

  private final Provider<MessagesDatabase> messagesDatabaseProvider;

  public MessagesRepositoryProvider(DatabaseModule module,
      Provider<MessagesDatabase> messagesDatabaseProvider) {
    this.module = module;
    this.messagesDatabaseProvider = messagesDatabaseProvider;
  }

  @Override
  public MessageDao get() {
    return provideMessagesRepository(module, messagesDatabaseProvider.get());
  }

  public static MessagesRepositoryProvider create(DatabaseModule module,
      Provider<MessagesDatabase> messagesDatabaseProvider) {
    return new MessagesRepositoryProvider(module, messagesDatabaseProvider);
  }

  public static MessageDao provideMessagesRepository(DatabaseModule instance,
      MessagesDatabase messagesDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessagesDao(messagesDatabase));
  }
}
