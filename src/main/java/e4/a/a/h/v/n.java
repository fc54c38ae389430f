/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h.v;

import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseWriter;

/** ResponseFieldMarshaller under its R8 name: a(writer) is marshal(writer). */
public interface n extends ResponseFieldMarshaller {
    void a(p writer);

    @Override
    default void marshal(ResponseWriter writer) {
        a(p.wrap(writer));
    }
}
