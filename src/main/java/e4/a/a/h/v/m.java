/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h.v;

import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseReader;

/** ResponseFieldMapper under its R8 name: a(reader) is map(reader). */
public interface m<T> extends ResponseFieldMapper<T> {
    T a(o reader);

    @Override
    default T map(ResponseReader reader) {
        return a(o.wrap(reader));
    }
}
