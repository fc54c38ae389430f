/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;

/** InputType under its R8 name: a() is marshaller(). */
public interface l extends InputType {
    InputFieldMarshaller a();

    @Override
    default InputFieldMarshaller marshaller() {
        return a();
    }
}
