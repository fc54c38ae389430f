/*
 * Yields a ChatDao by handing the ChatDatabase from the held provider to the DatabaseModule's
 * provideChatDao. The database is looked up on each get(), so the DAO is built against whatever
 * instance that provider returns at that moment.
 */
package com.ralmetia.injection;

import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.chat.data.ChatDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChatDaoProvider implements Provider<ChatDao> {
    private final DatabaseModule databaseModule;
    private final Provider<ChatDatabase> chatDatabaseProvider;

    public ChatDaoProvider(DatabaseModule databaseModule,
                           Provider<ChatDatabase> chatDatabaseProvider) {
        this.databaseModule = databaseModule;
        this.chatDatabaseProvider = chatDatabaseProvider;
    }

    public static ChatDaoProvider create(DatabaseModule databaseModule,
                                         Provider<ChatDatabase> chatDatabaseProvider) {
        return new ChatDaoProvider(databaseModule, chatDatabaseProvider);
    }

    public static ChatDao provideChatDao(DatabaseModule databaseModule,
                                          ChatDatabase chatDatabase) {
        // Wrapped in Dagger's null check, so a null DAO from the module throws a
        // NullPointerException instead of reaching the class being injected.
        return Preconditions.checkNotNullFromProvides(databaseModule.provideChatDao(chatDatabase));
    }

    @Override
    public ChatDao get() {
        return provideChatDao(databaseModule, chatDatabaseProvider.get());
    }
}
