/*
 * Bridges the R8-shortened names that the decompiled code uses to Room's real API (room-runtime 2.3.0).
 * Java classes, since Java code cannot see Kotlin typealiases.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * EntityInsertionAdapter under its R8 member names: g = bind, d = createQuery, h = insert(Iterable),
 * i = insert(entity).
 */
public abstract class e0<T> extends EntityInsertionAdapter<T> {
    public e0(RoomDatabase database) {
        super(database);
    }

    public abstract void g(SupportSQLiteStatement statement, T entity);

    public abstract String d();

    @Override
    protected void bind(SupportSQLiteStatement statement, T entity) {
        g(statement, entity);
    }

    @Override
    protected String createQuery() {
        return d();
    }

    public final void h(Iterable<? extends T> entities) {
        insert(entities);
    }

    public final void i(T entity) {
        insert(entity);
    }
}
