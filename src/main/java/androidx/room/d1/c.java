/*
 * Bridges the R8-shortened names that the decompiled code uses to Room's real API (room-runtime 2.3.0).
 * Java classes, since Java code cannot see Kotlin typealiases.
 */
package androidx.room.d1;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.RoomDatabase;
import androidx.room.t0;
import androidx.room.util.DBUtil;

/** DBUtil under its R8 names: c = query. */
public final class c {
    private c() {
    }

    public static Cursor c(RoomDatabase db, t0 query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(db, query.query(), maybeCopy, signal);
    }
}
