/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h.v;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarType;
import com.apollographql.apollo.api.internal.ResponseReader;
import e4.a.a.h.r;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * ResponseReader under its R8 name: j = readString, e = readInt, h = readBoolean,
 * c = readCustomType, d = readObject, b = readFragment, k = readList.
 */
public interface o extends ResponseReader {
    static o wrap(ResponseReader reader) {
        return reader == null || reader instanceof o ? (o) reader : new Wrap(reader);
    }

    default String j(ResponseField field) {
        return readString(field);
    }

    default Integer e(ResponseField field) {
        return readInt(field);
    }

    default Boolean h(ResponseField field) {
        return readBoolean(field);
    }

    default <T> T c(ResponseField field) {
        return readCustomType(r.custom(field));
    }

    default <T> T d(ResponseField field, Function1<? super o, ? extends T> block) {
        return readObject(field, (Function1<ResponseReader, T>) reader -> block.invoke(wrap(reader)));
    }

    default <T> T b(ResponseField field, Function1<? super o, ? extends T> block) {
        return readFragment(field, (Function1<ResponseReader, T>) reader -> block.invoke(wrap(reader)));
    }

    default <T> List<T> k(ResponseField field, Function1<? super b, ? extends T> block) {
        return readList(field, (Function1<ListItemReader, T>) item -> block.invoke(b.wrap(item)));
    }

    /** ResponseReader.ListItemReader: a = readCustomType, c = readObject. */
    interface b extends ListItemReader {
        static b wrap(ListItemReader reader) {
            return reader == null || reader instanceof b ? (b) reader : new WrapItem(reader);
        }

        default <T> T a(ScalarType scalarType) {
            return readCustomType(scalarType);
        }

        default <T> T c(Function1<? super o, ? extends T> block) {
            return readObject((Function1<ResponseReader, T>) reader -> block.invoke(o.wrap(reader)));
        }
    }

    /** A real reader seen through the R8 names. */
    final class Wrap implements o {
        private final ResponseReader reader;

        Wrap(ResponseReader reader) {
            this.reader = reader;
        }

        @Override public String readString(ResponseField field) { return reader.readString(field); }
        @Override public Integer readInt(ResponseField field) { return reader.readInt(field); }
        @Override public Long readLong(ResponseField field) { return reader.readLong(field); }
        @Override public Double readDouble(ResponseField field) { return reader.readDouble(field); }
        @Override public Boolean readBoolean(ResponseField field) { return reader.readBoolean(field); }
        @Override public <T> T readObject(ResponseField field, ObjectReader<T> objectReader) { return reader.readObject(field, objectReader); }
        @Override public <T> T readObject(ResponseField field, Function1<? super ResponseReader, ? extends T> block) { return reader.readObject(field, block); }
        @Override public <T> T readFragment(ResponseField field, ObjectReader<T> objectReader) { return reader.readFragment(field, objectReader); }
        @Override public <T> T readFragment(ResponseField field, Function1<? super ResponseReader, ? extends T> block) { return reader.readFragment(field, block); }
        @Override public <T> List<T> readList(ResponseField field, ListReader<T> listReader) { return reader.readList(field, listReader); }
        @Override public <T> List<T> readList(ResponseField field, Function1<? super ListItemReader, ? extends T> block) { return reader.readList(field, block); }
        @Override public <T> T readCustomType(ResponseField.CustomTypeField field) { return reader.readCustomType(field); }
    }

    /** A real list item reader seen through the R8 names. */
    final class WrapItem implements b {
        private final ListItemReader reader;

        WrapItem(ListItemReader reader) {
            this.reader = reader;
        }

        @Override public String readString() { return reader.readString(); }
        @Override public int readInt() { return reader.readInt(); }
        @Override public long readLong() { return reader.readLong(); }
        @Override public double readDouble() { return reader.readDouble(); }
        @Override public boolean readBoolean() { return reader.readBoolean(); }
        @Override public <T> T readCustomType(ScalarType scalarType) { return reader.readCustomType(scalarType); }
        @Override public <T> T readObject(ObjectReader<T> objectReader) { return reader.readObject(objectReader); }
        @Override public <T> T readObject(Function1<? super ResponseReader, ? extends T> block) { return reader.readObject(block); }
        @Override public <T> List<T> readList(ListReader<T> listReader) { return reader.readList(listReader); }
        @Override public <T> List<T> readList(Function1<? super ListItemReader, ? extends T> block) { return reader.readList(block); }
    }
}
