/*
 * Bridges the R8-shortened names that the decompiled code uses to Room's real API (room-runtime 2.3.0).
 * Java classes, since Java code cannot see Kotlin typealiases.
 */
package androidx.room;

/**
 * RoomSQLiteQuery under its R8 names: c = acquire, C0 = bindNull, r = bindString, V = bindLong.
 * RoomSQLiteQuery's instances come from its pool, so this holds one.
 */
public final class t0 {
    private final RoomSQLiteQuery query;

    private t0(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static t0 c(String sql, int argumentCount) {
        return new t0(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    public RoomSQLiteQuery query() {
        return query;
    }

    public void C0(int index) {
        query.bindNull(index);
    }

    public void r(int index, String value) {
        query.bindString(index, value);
    }

    public void V(int index, long value) {
        query.bindLong(index, value);
    }

    public void release() {
        query.release();
    }
}
