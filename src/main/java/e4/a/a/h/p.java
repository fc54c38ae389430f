/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;

/** Query under its R8 name. */
public interface p<D extends Operation.Data, T, V extends Operation.Variables> extends n<D, T, V>, Query<D, T, V> {
}
