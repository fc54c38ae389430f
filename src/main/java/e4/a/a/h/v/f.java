/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h.v;

import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** InputFieldMarshaller under its R8 name: a(writer) is marshal(writer); a_4.invoke { } builds one. */
public interface f extends InputFieldMarshaller {
    /** The companion: invoke(block) */
    Companion a_4 = new Companion();

    void a(g writer) throws IOException;

    @Override
    default void marshal(InputFieldWriter writer) throws IOException {
        a(g.wrap(writer));
    }

    final class Companion {
        public f invoke(Function1<? super g, Unit> block) {
            return writer -> block.invoke(writer);
        }
    }
}
