/*
 * Bridges the R8-shortened names that the decompiled code uses to Paging's real API. The Java twin
 * of the Kotlin typealias d4.s.p (= DataSource), which Java code cannot see.
 */
package javabridge.d4.s;

import androidx.paging.DataSource;

/** DataSource under its R8 name. */
public final class p {
    private p() {
    }

    /** DataSource.Factory under its R8 names: b = create. */
    public abstract static class c<Key, Value> extends DataSource.Factory<Key, Value> {
        public abstract DataSource<Key, Value> b();

        @Override
        public DataSource<Key, Value> create() {
            return b();
        }
    }
}
