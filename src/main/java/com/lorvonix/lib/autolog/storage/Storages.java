/*
 * Helpers for reading and writing whole storages and for converting readers and writers. readAll
 * reads until the first null and copies the items into an ArrayList. writeAll writes each item in
 * order and then closes. reader and writer wrap a reader or writer with a Converter.
 */
package com.lorvonix.lib.autolog.storage;

import com.lorvonix.lib.autolog.framework.Converter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Storages {

    public static <T> List<T> readAll(Storage<T> storage) {
        List<T> list = new LinkedList<>();
        Reader<T> reader = storage.asReader();
        try {
            T item;
            // Null ends the loop, so an item that converts to null also ends reading early.
            while ((item = reader.read()) != null) { //NOSONAR
                list.add(item);
            }
        } finally {
            // Closing in finally releases resources such as FileLineStorage's lock even when a
            // read throws.
            reader.close();
        }
        return new ArrayList<>(list);
    }

    public static <T> void writeAll(Storage<T> storage, List<T> list) {
        Writer<T> writer = storage.asWriter();
        for (T logInfo : list) {
            writer.write(logInfo);
        }
        // Closing after the loop flushes buffered output, for example FileLineStorage's
        // BufferedWriter.
        writer.close();
    }

    public static <F, T> Reader<T> reader(Reader<F> reader, Converter<F, T> converter) {
        return new ConvertReader<>(reader, converter);
    }

    public static <F, T> Writer<T> writer(Writer<F> writer, Converter<T, F> converter) {
        return new ConvertWriter<>(writer, converter);
    }

    static class ConvertReader<F, T> implements Reader<T> {
        private Reader<F> reader;
        private Converter<F, T> converter;

        ConvertReader(Reader<F> reader, Converter<F, T> converter) {
            assert reader != null;
            assert converter != null;
            this.reader = reader;
            this.converter = converter;
        }

        @Override
        public void reset() {
            reader.reset();
        }

        @Override
        public void close() {
            reader.close();
        }

        @Override
        public T read() {
            F in = reader.read();
            // At end of input the converter receives null. It must return null then, or readers
            // never see the end.
            return converter.convert(in);
        }
    }

    static class ConvertWriter<F, T> implements Writer<T> {
        private Writer<F> writer;
        private Converter<T, F> converter;

        ConvertWriter(Writer<F> writer, Converter<T, F> converter) {
            assert writer != null;
            assert converter != null;
            this.writer = writer;
            this.converter = converter;
        }

        @Override
        public void close() {
            writer.close();
        }

        @Override
        public void write(T obj) {
            writer.write(converter.convert(obj));
        }
    }
}
