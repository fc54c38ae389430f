package com.ralmetia.injection;

import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.chat.data.ChatDatabase;

import f4.b.b;
import i4.a.a;

/**
 * Supplies a ChatDao taken from the ChatDatabase through DatabaseModule.
 */
public final class ChatDaoProvider implements a<ChatDao> {
    private final DatabaseModule databaseModule;
    private final a<ChatDatabase> chatDatabaseProvider;

    public ChatDaoProvider(DatabaseModule databaseModule,
                           a<ChatDatabase> chatDatabaseProvider) {
        this.databaseModule = databaseModule;
        this.chatDatabaseProvider = chatDatabaseProvider;
    }

    public static ChatDaoProvider create(DatabaseModule databaseModule,
                                         a<ChatDatabase> chatDatabaseProvider) {
        return new ChatDaoProvider(databaseModule, chatDatabaseProvider);
    }

    public static ChatDao provideChatDao(DatabaseModule databaseModule,
                                          ChatDatabase chatDatabase) {
        // The DAO comes from the database that the provider returns on this call, and it passes
        // through b.d.
        return b.d(databaseModule.provideChatDao(chatDatabase));
    }

    @Override
    public ChatDao get() {
        // The database provider is asked again on every call, so whether DAOs share one database
        // depends on its scoping.
        return provideChatDao(databaseModule, chatDatabaseProvider.get());
    }
}
