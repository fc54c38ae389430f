// Bridges the R8-shortened names that the decompiled code uses to Dagger's real API:
// f4.b.b is dagger.internal.Preconditions.
package f4.b;

public final class b {
    private b() {
    }

    /** Preconditions.checkNotNullFromProvides */
    public static <T> T d(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }
}
