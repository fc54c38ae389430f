// Bridges the R8-shortened name that the decompiled code uses to javax.inject's real API:
// i4.a.a is javax.inject.Provider.
package i4.a;

public interface a<T> extends javax.inject.Provider<T> {
}
