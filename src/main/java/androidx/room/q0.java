/*
 * Bridges the R8-shortened names that the decompiled code uses to Room's real API (room-runtime 2.3.0).
 * Java classes, since Java code cannot see Kotlin typealiases.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * RoomDatabase under its R8 member names: b = assertNotSuspendingTransaction, c = beginTransaction,
 * B = setTransactionSuccessful, g = endTransaction, d = compileStatement.
 */
public abstract class q0 extends RoomDatabase {
    public final void b() {
        assertNotSuspendingTransaction();
    }

    public final void c() {
        beginTransaction();
    }

    public final void B() {
        setTransactionSuccessful();
    }

    public final void g() {
        endTransaction();
    }

    public final SupportSQLiteStatement d(String sql) {
        return compileStatement(sql);
    }
}
