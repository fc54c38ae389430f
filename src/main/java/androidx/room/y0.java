/*
 * Bridges the R8-shortened names that the decompiled code uses to Room's real API (room-runtime 2.3.0).
 * Java classes, since Java code cannot see Kotlin typealiases.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * SharedSQLiteStatement under its R8 member names: d = createQuery, a = acquire, f = release.
 */
public abstract class y0 extends SharedSQLiteStatement {
    public y0(RoomDatabase database) {
        super(database);
    }

    public abstract String d();

    @Override
    protected String createQuery() {
        return d();
    }

    public SupportSQLiteStatement a() {
        return acquire();
    }

    public void f(SupportSQLiteStatement statement) {
        release(statement);
    }
}
