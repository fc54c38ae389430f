package com.ralmetia.injection;

import com.ralmetia.GlobalApplication;
import com.ralmetia.messages.data.MessagesDatabase;

import i4.a.a;

public final class MessagesDatabaseProvider implements a {
  private final DatabaseModule module;

  private final a<GlobalApplication> applicationProvider;

  public MessagesDatabaseProvider(DatabaseModule module,
      a<GlobalApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MessagesDatabase get() {
    return provideMessagesDatabase(module, applicationProvider.get());
  }

  public static MessagesDatabaseProvider create(DatabaseModule module,
      a<GlobalApplication> applicationProvider) {
    return new MessagesDatabaseProvider(module, applicationProvider);
  }

  public static MessagesDatabase provideMessagesDatabase(DatabaseModule instance,
      GlobalApplication application) {
    return f4.b.b.d(instance.provideMessagesDatabase(application));
  }
}
