/*
 * Lets one log in seven through: the first call passes, then every seventh call after it.
 */
package com.lorvonix.lib.autolog.mock;

import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.framework.Filter;

public class MockLogFilter implements Filter<LogInfo> {
    private int count = 0;

    @Override
    public boolean pass(LogInfo logInfo) {
        return 0 == (count++ % 7);
    }
}
