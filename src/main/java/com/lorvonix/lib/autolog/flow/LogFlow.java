/*
 * Declares a log stage that both filters and consumes LogInfo entries, and can hand back the logs
 * it still holds as a Source.
 */
package com.lorvonix.lib.autolog.flow;

import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.framework.Consumer;
import com.lorvonix.lib.autolog.framework.Filter;
import com.lorvonix.lib.autolog.framework.Source;

public interface LogFlow extends Filter<LogInfo>, Consumer<LogInfo> {
    /**
     * Get the remaining logs
     *
     * @return log source
     */
    Source<LogInfo> getRestAsSource();
}
