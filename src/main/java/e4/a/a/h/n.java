/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Operation under its R8 name. The operations override the R8-named members (b = operationId,
 * d = queryDocument, e = wrapData, f = variables, c = responseFieldMapper, a = composeRequestBody);
 * the real members call them. Parsing goes through Apollo's own response parser.
 */
public interface n<D extends Operation.Data, T, V extends Operation.Variables> extends Operation<D, T, V> {
    /** Operation.EMPTY_VARIABLES */
    c a_4 = new c();

    /** Operation.EMPTY_VARIABLES, under the other name the decompiled code reads it by */
    c a = a_4;

    String b();

    String d();

    T e(D data);

    V f();

    ResponseFieldMapper<D> c();

    ByteString a(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters);

    @Override
    default String operationId() {
        return b();
    }

    @Override
    default String queryDocument() {
        return d();
    }

    @Override
    default T wrapData(D data) {
        return e(data);
    }

    @Override
    default V variables() {
        return f();
    }

    @Override
    default ResponseFieldMapper<D> responseFieldMapper() {
        return c();
    }

    @Override
    default ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        return a(autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    default ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        return a(false, true, scalarTypeAdapters);
    }

    @Override
    default ByteString composeRequestBody() {
        return a(false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    default Response<T> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    default Response<T> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    default Response<T> parse(BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    default Response<T> parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    /** Operation.Data: a() is marshaller(). */
    interface b extends Operation.Data {
        ResponseFieldMarshaller a();

        @Override
        default ResponseFieldMarshaller marshaller() {
            return a();
        }
    }

    /** Operation.Variables: c() is valueMap(), b() is marshaller(). */
    class c extends Operation.Variables {
        public Map<String, Object> c() {
            return Collections.emptyMap();
        }

        public InputFieldMarshaller b() {
            return super.marshaller();
        }

        @Override
        public Map<String, Object> valueMap() {
            return c();
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return b();
        }
    }
}
