/*
 * Bridges the R8-shortened names that the decompiled code uses to Apollo Android's real API
 * (com.apollographql.apollo 2.5.14).
 */
package e4.a.a.h.v;

import com.apollographql.apollo.api.ScalarType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import java.io.IOException;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * InputFieldWriter under its R8 name: g = writeString, a = writeInt, h = writeBoolean,
 * c = writeCustom, d = writeObject, b and e = writeList.
 */
public interface g extends InputFieldWriter {
    static g wrap(InputFieldWriter writer) {
        return writer == null || writer instanceof g ? (g) writer : new Wrap(writer);
    }

    default void g(String name, String value) throws IOException {
        writeString(name, value);
    }

    default void a(String name, Integer value) throws IOException {
        writeInt(name, value);
    }

    default void h(String name, Boolean value) throws IOException {
        writeBoolean(name, value);
    }

    default void c(String name, ScalarType scalarType, Object value) throws IOException {
        writeCustom(name, scalarType, value);
    }

    default void d(String name, InputFieldMarshaller marshaller) throws IOException {
        writeObject(name, marshaller);
    }

    default void b(String name, ListWriter listWriter) throws IOException {
        writeList(name, listWriter);
    }

    default void b(String name, Function1<? super b, Unit> block) {
        writeList(name, (Function1<ListItemWriter, Unit>) itemWriter -> block.invoke(b.wrap(itemWriter)));
    }

    default void e(String name, ListWriter listWriter) throws IOException {
        writeList(name, listWriter);
    }

    default void e(String name, Function1<? super b, Unit> block) {
        writeList(name, (Function1<ListItemWriter, Unit>) itemWriter -> block.invoke(b.wrap(itemWriter)));
    }

    /** InputFieldWriter.ListItemWriter: a = writeCustom, b = writeString, c = writeObject. */
    interface b extends ListItemWriter {
        static b wrap(ListItemWriter writer) {
            return writer == null || writer instanceof b ? (b) writer : new WrapItem(writer);
        }

        default void a(ScalarType scalarType, Object value) throws IOException {
            writeCustom(scalarType, value);
        }

        default void b(String value) throws IOException {
            writeString(value);
        }

        default void c(InputFieldMarshaller marshaller) throws IOException {
            writeObject(marshaller);
        }
    }

    /** InputFieldWriter.ListWriter: a(itemWriter) is write(itemWriter). */
    interface c extends ListWriter {
        void a(b itemWriter) throws IOException;

        @Override
        default void write(ListItemWriter itemWriter) throws IOException {
            a(b.wrap(itemWriter));
        }
    }

    /** A real writer seen through the R8 names. */
    final class Wrap implements g {
        private final InputFieldWriter writer;

        Wrap(InputFieldWriter writer) {
            this.writer = writer;
        }

        @Override public void writeString(String name, String value) throws IOException { writer.writeString(name, value); }
        @Override public void writeInt(String name, Integer value) throws IOException { writer.writeInt(name, value); }
        @Override public void writeLong(String name, Long value) throws IOException { writer.writeLong(name, value); }
        @Override public void writeDouble(String name, Double value) throws IOException { writer.writeDouble(name, value); }
        @Override public void writeNumber(String name, Number value) throws IOException { writer.writeNumber(name, value); }
        @Override public void writeBoolean(String name, Boolean value) throws IOException { writer.writeBoolean(name, value); }
        @Override public void writeCustom(String name, ScalarType scalarType, Object value) throws IOException { writer.writeCustom(name, scalarType, value); }
        @Override public void writeObject(String name, InputFieldMarshaller marshaller) throws IOException { writer.writeObject(name, marshaller); }
        @Override public void writeList(String name, ListWriter listWriter) throws IOException { writer.writeList(name, listWriter); }
        @Override public void writeList(String name, Function1<? super ListItemWriter, Unit> block) { writer.writeList(name, block); }
        @Override public void writeMap(String name, Map<String, ?> value) throws IOException { writer.writeMap(name, value); }
    }

    /** A real list item writer seen through the R8 names. */
    final class WrapItem implements b {
        private final ListItemWriter writer;

        WrapItem(ListItemWriter writer) {
            this.writer = writer;
        }

        @Override public void writeString(String value) throws IOException { writer.writeString(value); }
        @Override public void writeInt(Integer value) throws IOException { writer.writeInt(value); }
        @Override public void writeLong(Long value) throws IOException { writer.writeLong(value); }
        @Override public void writeDouble(Double value) throws IOException { writer.writeDouble(value); }
        @Override public void writeNumber(Number value) throws IOException { writer.writeNumber(value); }
        @Override public void writeBoolean(Boolean value) throws IOException { writer.writeBoolean(value); }
        @Override public void writeCustom(ScalarType scalarType, Object value) throws IOException { writer.writeCustom(scalarType, value); }
        @Override public void writeObject(InputFieldMarshaller marshaller) throws IOException { writer.writeObject(marshaller); }
        @Override public void writeList(ListWriter listWriter) throws IOException { writer.writeList(listWriter); }
        @Override public void writeList(Function1<? super ListItemWriter, Unit> block) { writer.writeList(block); }
        @Override public void writeMap(Map<String, ?> value) throws IOException { writer.writeMap(value); }
    }
}
