/*
 * Test reader that returns builder.build() up to count times per pass, then null, and can be
 * rewound by reset to produce count more entries.
 */
package com.lorvonix.lib.autolog.mock;

import com.lorvonix.lib.autolog.LogBuilder;
import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.storage.Reader;

/**
 * 用同一个 builder 产生 count 条日志的 Reader
 */
public class MockLogReader implements Reader<LogInfo> {
    private final LogBuilder builder;
    private final int count;
    private int index;

    public MockLogReader(LogBuilder builder, int count) {
        this.builder = builder;
        this.count = count;
    }

    @Override
    public LogInfo read() {
        // Once index reaches count, every read returns null; a count of zero or less yields null
        // on the first read.
        if (index >= count) {
            return null;
        }
        index++;
        return builder.build();
    }

    @Override
    public void reset() {
        index = 0;
    }

    @Override
    public void close() {
    }
}
