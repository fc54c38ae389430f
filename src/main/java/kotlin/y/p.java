// Bridges the R8-shortened names that the decompiled code uses to the Kotlin standard library's real
// API: kotlin.y.p is kotlin.collections.CollectionsKt. (A Java class, because Kotlin code may not
// declare anything in a kotlin.* package.)
package kotlin.y;

import java.util.List;

public final class p {
    private p() {
    }

    /** first(list) */
    public static <T> T W(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.first(list);
    }

    /** last(list) */
    public static <T> T i0(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.last(list);
    }

    /** filterNotNull(iterable) */
    public static <T> List<T> T(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.filterNotNull(iterable);
    }
}
