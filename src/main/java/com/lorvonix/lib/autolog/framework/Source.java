/*
 * Abstract data source that keeps one receiver in a volatile field, so the value written by
 * setConsumer is seen by whichever thread delivers data through getConsumer.
 */
package com.lorvonix.lib.autolog.framework;

/**
 * 数据源：设置接收方后由 onConsumer 开始向其提供数据；设置为 null 即停止提供
 */
public abstract class Source<T> {

    private volatile Consumer<? super T> consumer;

    public void setConsumer(Consumer<? super T> consumer) {
        this.consumer = consumer;
        // Null is stored without calling onConsumer, so a subclass notices the stop only when
        // getConsumer returns null.
        if (consumer != null) {
            onConsumer(consumer);
        }
    }

    /**
     * 当前接收方，未设置时为 null
     */
    protected Consumer<? super T> getConsumer() {
        return consumer;
    }

    public abstract void onConsumer(Consumer<? super T> consumer);
}
