/*
 * Bridges the R8-shortened names that the decompiled code uses to AndroidX SQLite's real API
 * (sqlite 2.1.0). A Java class, since Java code cannot see Kotlin typealiases.
 */
package d4.v.a;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * SupportSQLiteStatement under its R8 member names: V = bindLong, C0 = bindNull, r = bindString,
 * y = executeUpdateDelete. Holds the statement that Room compiled.
 */
public final class f {
    private final SupportSQLiteStatement statement;

    public f(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public SupportSQLiteStatement statement() {
        return statement;
    }

    public void V(int index, long value) {
        statement.bindLong(index, value);
    }

    public void C0(int index) {
        statement.bindNull(index);
    }

    public void r(int index, String value) {
        statement.bindString(index, value);
    }

    public int y() {
        return statement.executeUpdateDelete();
    }
}
