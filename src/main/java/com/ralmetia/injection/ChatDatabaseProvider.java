/*
 * Obtains a ChatDatabase from the DatabaseModule, passing it the GlobalApplication fetched from
 * the held provider. Each get() calls the module again, so whether one database instance is reused
 * depends on the module's provideChatDatabase.
 */
package com.ralmetia.injection;

import com.ralmetia.GlobalApplication;
import com.ralmetia.chat.data.ChatDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChatDatabaseProvider implements Provider<ChatDatabase> {
    /**
     * The module is stored directly and shared across calls, while the application is resolved per
     * call through its provider.
     */
    private final DatabaseModule databaseModule;
    private final Provider<GlobalApplication> applicationProvider;

    public ChatDatabaseProvider(DatabaseModule databaseModule,
                                Provider<GlobalApplication> applicationProvider) {
        this.databaseModule = databaseModule;
        this.applicationProvider = applicationProvider;
    }

    public static ChatDatabaseProvider create(DatabaseModule databaseModule,
                                              Provider<GlobalApplication> applicationProvider) {
        return new ChatDatabaseProvider(databaseModule, applicationProvider);
    }

    public static ChatDatabase provideChatDatabase(DatabaseModule databaseModule,
                                                   GlobalApplication application) {
        // A null database from the module is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(databaseModule.provideChatDatabase(application));
    }

    @Override
    public ChatDatabase get() {
        return provideChatDatabase(databaseModule, applicationProvider.get());
    }
}
