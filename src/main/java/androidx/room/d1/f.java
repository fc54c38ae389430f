/*
 * Bridges the R8-shortened names that the decompiled code uses to Room's real API (room-runtime 2.3.0).
 * Java classes, since Java code cannot see Kotlin typealiases.
 */
package androidx.room.d1;

import androidx.room.util.StringUtil;

/** StringUtil under its R8 names: b = newStringBuilder, a = appendPlaceholders. */
public final class f {
    private f() {
    }

    public static StringBuilder b() {
        return StringUtil.newStringBuilder();
    }

    public static void a(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
