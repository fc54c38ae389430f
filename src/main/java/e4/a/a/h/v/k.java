/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h.v;

import com.apollographql.apollo.api.internal.QueryDocumentMinifier;

/** QueryDocumentMinifier under its R8 name: a(document) is minify(document). */
public final class k {
    private k() {
    }

    public static String a(String document) {
        return QueryDocumentMinifier.minify(document);
    }
}
