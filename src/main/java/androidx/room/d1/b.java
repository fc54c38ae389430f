/*
 * Bridges the R8-shortened names that the decompiled code uses to Room's real API (room-runtime 2.3.0).
 * Java classes, since Java code cannot see Kotlin typealiases.
 */
package androidx.room.d1;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

/** CursorUtil under its R8 names: e = getColumnIndexOrThrow. */
public final class b {
    private b() {
    }

    public static int e(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
