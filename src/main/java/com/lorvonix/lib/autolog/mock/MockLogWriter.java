/*
 * A writer that accepts every write and close call and does nothing with either.
 */
package com.lorvonix.lib.autolog.mock;

import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.storage.Writer;

public class MockLogWriter implements Writer<LogInfo> {
    @Override
    public void write(LogInfo o) {

    }

    @Override
    public void close() {

    }
}
