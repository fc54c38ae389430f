/*
 * Bridges the R8-shortened names that the decompiled code uses to Room's real API (room-runtime 2.3.0).
 * Java classes, since Java code cannot see Kotlin typealiases.
 */
package androidx.room.c1;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.t0;
import java.util.List;

/** LimitOffsetDataSource under its R8 names: q = convertRows. */
public abstract class a<T> extends LimitOffsetDataSource<T> {
    protected a(RoomDatabase db, t0 query, boolean inTransaction, boolean registerObserverImmediately,
            String... tables) {
        super(db, query.query(), inTransaction, registerObserverImmediately, tables);
    }

    protected abstract List<T> q(Cursor cursor);

    @Override
    protected List<T> convertRows(Cursor cursor) {
        return q(cursor);
    }
}
