/*
 * Stands in for a real storage. It reports size zero, the fixed name "mock", refused renames and
 * successful deletes. Writes go to a MockLogWriter and are dropped, and reads come from a
 * MockLogReader built on the shared builder with the argument 1000.
 */
package com.lorvonix.lib.autolog.mock;

import com.lorvonix.lib.autolog.LogBuilder;
import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.storage.Reader;
import com.lorvonix.lib.autolog.storage.Storage;
import com.lorvonix.lib.autolog.storage.Writer;

public class MockLogStorage implements Storage<LogInfo> {
    private LogBuilder builder;

    public MockLogStorage(LogBuilder builder){
        this.builder = builder;
    }

    @Override
    public long size() {
        return 0;
    }

    @Override
    public String getName() {
        return "mock";
    }

    @Override
    public boolean renameTo(String newName) {
        return false;
    }

    @Override
    public boolean delete() {
        return true;
    }

    @Override
    public Reader<LogInfo> asReader() {
        // Each call makes a new reader, so separate readers never share a read position.
        return new MockLogReader(builder, 1000);
    }

    @Override
    public Writer<LogInfo> asWriter() {
        return new MockLogWriter();
    }
}
