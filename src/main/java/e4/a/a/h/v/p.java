/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h.v;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarType;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseWriter;
import e4.a.a.h.r;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ResponseWriter under its R8 name: f = writeString, a = writeInt, e = writeBoolean,
 * b = writeCustom, c = writeObject, g = writeFragment, d = writeList.
 */
public interface p extends ResponseWriter {
    static p wrap(ResponseWriter writer) {
        return writer == null || writer instanceof p ? (p) writer : new Wrap(writer);
    }

    default void f(ResponseField field, String value) {
        writeString(field, value);
    }

    default void a(ResponseField field, Integer value) {
        writeInt(field, value);
    }

    default void e(ResponseField field, Boolean value) {
        writeBoolean(field, value);
    }

    default void b(ResponseField field, Object value) {
        writeCustom(r.custom(field), value);
    }

    default void c(ResponseField field, ResponseFieldMarshaller marshaller) {
        writeObject(field, marshaller);
    }

    default void g(ResponseFieldMarshaller marshaller) {
        writeFragment(marshaller);
    }

    default <T> void d(ResponseField field, List<? extends T> values, Function2<? super List<? extends T>, ? super b, Unit> block) {
        writeList(field, values, (Function2<List<? extends T>, ListItemWriter, Unit>) (items, itemWriter) -> block.invoke(items, b.wrap(itemWriter)));
    }

    /** ResponseWriter.ListItemWriter: b = writeString, a = writeCustom or writeObject, c = writeObject. */
    interface b extends ListItemWriter {
        static b wrap(ListItemWriter writer) {
            return writer == null || writer instanceof b ? (b) writer : new WrapItem(writer);
        }

        default void b(String value) {
            writeString(value);
        }

        default void a(ScalarType scalarType, Object value) {
            writeCustom(scalarType, value);
        }

        default void a(ResponseFieldMarshaller marshaller) {
            writeObject(marshaller);
        }

        default void c(ResponseFieldMarshaller marshaller) {
            writeObject(marshaller);
        }
    }

    /** A real writer seen through the R8 names. */
    final class Wrap implements p {
        private final ResponseWriter writer;

        Wrap(ResponseWriter writer) {
            this.writer = writer;
        }

        @Override public void writeString(ResponseField field, String value) { writer.writeString(field, value); }
        @Override public void writeInt(ResponseField field, Integer value) { writer.writeInt(field, value); }
        @Override public void writeLong(ResponseField field, Long value) { writer.writeLong(field, value); }
        @Override public void writeDouble(ResponseField field, Double value) { writer.writeDouble(field, value); }
        @Override public void writeBoolean(ResponseField field, Boolean value) { writer.writeBoolean(field, value); }
        @Override public void writeCustom(ResponseField.CustomTypeField field, Object value) { writer.writeCustom(field, value); }
        @Override public void writeObject(ResponseField field, ResponseFieldMarshaller marshaller) { writer.writeObject(field, marshaller); }
        @Override public void writeFragment(ResponseFieldMarshaller marshaller) { writer.writeFragment(marshaller); }
        @Override public <T> void writeList(ResponseField field, List<? extends T> values, ListWriter<T> listWriter) { writer.writeList(field, values, listWriter); }
        @Override public <T> void writeList(ResponseField field, List<? extends T> values, Function2<? super List<? extends T>, ? super ListItemWriter, Unit> block) { writer.writeList(field, values, block); }
    }

    /** A real list item writer seen through the R8 names. */
    final class WrapItem implements b {
        private final ListItemWriter writer;

        WrapItem(ListItemWriter writer) {
            this.writer = writer;
        }

        @Override public void writeString(String value) { writer.writeString(value); }
        @Override public void writeInt(Integer value) { writer.writeInt(value); }
        @Override public void writeLong(Long value) { writer.writeLong(value); }
        @Override public void writeDouble(Double value) { writer.writeDouble(value); }
        @Override public void writeBoolean(Boolean value) { writer.writeBoolean(value); }
        @Override public void writeCustom(ScalarType scalarType, Object value) { writer.writeCustom(scalarType, value); }
        @Override public void writeObject(ResponseFieldMarshaller marshaller) { writer.writeObject(marshaller); }
        @Override public <T> void writeList(List<? extends T> values, ListWriter<T> listWriter) { writer.writeList(values, listWriter); }
        @Override public <T> void writeList(List<? extends T> values, Function2<? super List<? extends T>, ? super ListItemWriter, Unit> block) { writer.writeList(values, block); }
    }
}
