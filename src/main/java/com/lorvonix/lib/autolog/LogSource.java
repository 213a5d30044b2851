/*
 * Base for named log sources: subclasses build entries with newBuilder and pass them to
 * notifyNext, which hands them to the Source's current consumer.
 */
package com.lorvonix.lib.autolog;

import com.lorvonix.lib.autolog.framework.Consumer;
import com.lorvonix.lib.autolog.framework.Source;

/**
 * 有名称的日志源，产生的日志通过 notifyNext 交给接收方
 */
public abstract class LogSource extends Source<LogInfo> {

    private final String name;

    public LogSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public LogBuilder newBuilder() {
        // A fresh builder on every call, so entries never share pending data.
        return new LogBuilder();
    }

    /**
     * 没有接收方时丢弃
     */
    protected void notifyNext(LogInfo logInfo) {
        Consumer<? super LogInfo> consumer = getConsumer();
        if (consumer != null) {
            consumer.accept(logInfo);
        }
    }
}
