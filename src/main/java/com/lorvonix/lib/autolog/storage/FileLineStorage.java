/*
 * Stores strings as lines of one text file. The writer appends each string plus a newline through
 * a buffered, appending FileWriter and adds each write's duration to the "file_write" TimeMeasure.
 * The reader returns one line per call. The single reader and writer objects are created lazily
 * and reused. asReader and asWriter take a shared lock that their close releases, so the calling
 * thread has the file to itself until it closes; other threads block in asReader or asWriter
 * meanwhile.
 */
package com.lorvonix.lib.autolog.storage;

import com.lorvonix.lib.autolog.utils.TimeMeasure;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class FileLineStorage implements Storage<String> {
    private InternalWriter writer;
    private InternalReader reader;
    /**
     * Shared by reader and writer. It is reentrant, so one thread may hold both without
     * deadlocking itself.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private TimeMeasure writeTime = TimeMeasure.get("file_write");

    private File file;

    public FileLineStorage(File file) {
        assert file != null;
        this.file = file;
    }

    @Override
    public long size() {
        // -1 means no size is reported.
        return -1;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    /**
     * The new name stays in the same parent directory. The file field changes only on success, so
     * later streams open the new path.
     */
    @Override
    public boolean renameTo(String name) {
        File newFile = new File(file.getParent(), name);
        if (file.renameTo(newFile)) {
            file = newFile;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    @Override
    public Reader<String> asReader() {
        // The lock is taken before the reader is returned and is released in the reader's close.
        lock.lock();
        if (reader == null)
            reader = new InternalReader();
        return reader;
    }

    @Override
    public Writer<String> asWriter() {
        lock.lock();
        if (writer == null)
            writer = new InternalWriter();
        return writer;
    }

    class InternalWriter implements Writer<String> {
        private BufferedWriter writer;

        @Override
        public void write(String o) {
            long startTime = System.nanoTime();
            try {
                // The stream opens lazily on the first write in append mode, so existing lines are
                // kept.
                if (writer == null)
                    writer = new BufferedWriter(new FileWriter(file, true));
                writer.write(o);
                writer.write("\n");
            } catch (IOException e) {
            }
            // Measured in nanoseconds and recorded even when the write threw.
            long costTime = (System.nanoTime() - startTime);
            writeTime.add(costTime);
        }

        @Override
        public void close() {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
                // Clearing the stream makes the next write after close reopen the file in append
                // mode.
                writer = null;
            }
            // Unlocking a ReentrantLock the thread does not hold throws
            // IllegalMonitorStateException. This check lets a repeated close or a close from
            // another thread pass quietly.
            if (lock.isHeldByCurrentThread())
                lock.unlock();
        }
    }

    class InternalReader implements Reader<String> {
        private BufferedReader reader;

        @Override
        public String read() {
            String result = null;
            try {
                if (reader == null)
                    reader = new BufferedReader(new FileReader(file));
                // readLine gives null at end of file. An IOException also leaves null, which
                // callers treat as the end.
                result = reader.readLine();
            } catch (IOException e) {
            }
            return result;
        }

        @Override
        public void reset() {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            try {
                // Reopening starts the next read at the first line.
                reader = new BufferedReader(new FileReader(file));
            } catch (FileNotFoundException e) {
            }
        }

        @Override
        public void close() {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
                // Clearing the stream makes the next read after close start again from the first
                // line.
                reader = null;
            }
            if (lock.isHeldByCurrentThread())
                lock.unlock();
        }
    }
}
