/*
 * Takes log entries from sources and routes each one on a single background HandlerThread, either
 * to a send queue bound to a versioned filter or to a local storage flow. Every step runs as a
 * Runnable posted through execute, so sendQueue, storageFlow and endTask are touched only on that
 * thread. InitTask is posted first, and the other tasks rely on the fields it sets. accept buffers
 * entries and schedules a ConsumeLogTask only when none is pending. Each consume run reposts a
 * delayed CheckEndTask that calls the send queue again after the consumer's max time.
 */
package com.lorvonix.lib.autolog;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;

import com.lorvonix.lib.autolog.flow.SendQueue;
import com.lorvonix.lib.autolog.flow.StorageFlow;
import com.lorvonix.lib.autolog.framework.Consumer;
import com.lorvonix.lib.autolog.framework.Source;
import com.lorvonix.lib.autolog.storage.Store;
import com.lorvonix.lib.autolog.utils.TimeMeasure;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class MainFlow implements Consumer<LogInfo> {
    /**
     * Thread-safe queue, so sources can offer from any thread while the flow thread polls without
     * taking the lock.
     */
    private final Queue<LogInfo> logQueue = new LinkedBlockingDeque<>();

    private Store<LogInfo> saveStore;
    private Store<LogInfo> sendStore;
    private LogConsumer logConsumer;
    private FilterUpdater filterUpdater;
    private Timer timer;
    private int keepDay;

    private SendQueue sendQueue;
    private StorageFlow storageFlow;

    private Handler flowHandler;
    private HandlerThread flowThread;
    /**
     * Guarded by the logQueue lock; true while a ConsumeLogTask is queued or running.
     */
    private boolean sendingQueue = false;
    private CheckEndTask endTask;

    private TimeMeasure flowTime = TimeMeasure.get("main_flow");

    MainFlow(Store<LogInfo> localStore, Store<LogInfo> sendStore,
             LogConsumer logConsumer, FilterUpdater filterUpdater,
             Timer timer, int keepDay) {
        saveStore = localStore;
        this.sendStore = sendStore;
        // Wrapped so that a -2 result from consume stops sending and fetches a new filter.
        this.logConsumer = new InternalLogConsumer(logConsumer);
        this.filterUpdater = filterUpdater;
        this.timer = timer;
        this.keepDay = keepDay;

        // The handler runs tasks in posting order, so InitTask runs before any task posted later
        // by accept or trySend.
        execute(new InitTask());
    }

    @Override
    public void accept(LogInfo logInfo) {
        // The offer happens outside the lock, but ConsumeLogTask checks the queue size under the
        // same lock before it clears the flag. An entry offered while a run is ending is therefore
        // either seen by that check or schedules a new task here.
        logQueue.offer(logInfo);
        synchronized (logQueue) {
            if (!sendingQueue) {
                execute(new ConsumeLogTask());
                sendingQueue = true;
            }
        }
    }

    public void trySend() {
        // Passes false to sendQueue.trySend, whereas the delayed check posted after each batch
        // passes true.
        execute(new CheckEndTask(false));
    }

    private class InitTask implements Runnable {

        @Override
        public void run() {
            sendQueue = new SendQueue(sendStore);
            sendQueue.setConsumer(logConsumer);
            storageFlow = new StorageFlow(saveStore, keepDay, timer);
            storageFlow.trim();

            // With no stored filter nothing is started, and UpdateFilterTask fetches one before
            // sending begins.
            VersionedFilter filter = filterUpdater != null ? filterUpdater.getCurrent() : null;
            if (filter != null) {
                List<Source<LogInfo>> sourceList = new ArrayList<>();
                sendQueue.setFilter(filter);
                sendQueue.start();
                // Only the Source returned by this start call is drained; a null result is skipped
                // below.
                sourceList.add(sendQueue.start());
                for (Source<LogInfo> source : sourceList) {
                    if (source != null) {
                        // Each source is connected to this flow by its own posted task, on the
                        // flow thread.
                        execute(new ConsumeSourceTask(source));
                    }
                }
            } else {
                execute(new UpdateFilterTask());
            }
        }
    }

    private class ConsumeLogTask implements Runnable {

        @Override
        public void run() {
            boolean needSend = false;
            long time = Debug.threadCpuTimeNanos();
            LogInfo log;
            while ((log = logQueue.poll()) != null) {
                // An entry that passes the send filter goes to sendQueue; otherwise it is stored
                // only if storageFlow passes it, or else it is dropped.
                if (sendQueue.pass(log)) {
                    sendQueue.accept(log);
                    // A single false result marks the batch. For example, results true, false,
                    // true leave needSend true, so one trySend(false) follows after endAccept.
                    needSend |= !sendQueue.trySend(true);
                } else if (storageFlow.pass(log)) {
                    storageFlow.accept(log);
                }
            }
            sendQueue.endAccept();

            if (needSend) {
                sendQueue.trySend(false);
            }

            // The size is checked again under the lock so that no entry is left behind with
            // sendingQueue true and no task scheduled.
            synchronized (logQueue) {
                if (logQueue.size() > 0) {
                    // 继续消耗
                    execute(new ConsumeLogTask());
                } else {
                    // 停止消耗
                    sendingQueue = false;
                }
            }

            // 设置 检查是否可发送
            if (endTask != null) {
                // Each run cancels the pending check and posts a new one, so the check fires
                // getMaxTime() milliseconds after the latest batch.
                flowHandler.removeCallbacks(endTask);
            }
            endTask = new CheckEndTask(true);
            flowHandler.postDelayed(endTask, logConsumer.getMaxTime());

            // Thread CPU time rather than wall time, so waits on the queue or on I/O blocking are
            // not counted.
            time = Debug.threadCpuTimeNanos() - time;
            flowTime.add(time);
        }
    }

    private class ConsumeSourceTask implements Runnable {
        private Source<LogInfo> source;

        public ConsumeSourceTask(Source<LogInfo> source) {
            this.source = source;
        }

        @Override
        public void run() {
            source.setConsumer(MainFlow.this);
        }
    }

    private class UpdateFilterTask implements Runnable {

        @Override
        public void run() {
            if (filterUpdater != null) {
                VersionedFilter newFilter = filterUpdater.getUpdated();
                List<Source<LogInfo>> sourceList = new ArrayList<>();
                // Compares references, so a different object counts as a change even when it
                // carries the same version.
                if (newFilter != sendQueue.getFilter()) {
                    // The data still pending in the queue and in storage is collected before the
                    // filter changes, then fed back through accept so the new filter routes it.
                    sourceList.add(sendQueue.getRestAsSource());
                    sourceList.add(storageFlow.getRestAsSource());

                    sendQueue.setFilter(newFilter);
                    sendQueue.start();
                } else {
                    sourceList.add(sendQueue.start());
                }
                for (Source<LogInfo> source : sourceList) {
                    if (source != null) {
                        execute(new ConsumeSourceTask(source));
                    }
                }
            }
        }
    }

    private class CheckEndTask implements Runnable {
        private boolean onlyOnMax;

        public CheckEndTask(boolean onlyOnMax) {
            this.onlyOnMax = onlyOnMax;
        }

        @Override
        public void run() {
            // Cleared first, so the next ConsumeLogTask does not try to cancel a check that has
            // already run.
            endTask = null;
            sendQueue.trySend(onlyOnMax);
        }
    }

    private void execute(Runnable runnable) {
        // Creates the thread on first use or after it has died, and builds a new Handler on its
        // looper.
        if (flowThread == null || !flowThread.isAlive()) {
            flowThread = new HandlerThread("log_flow");
            flowThread.start();
            flowHandler = new Handler(flowThread.getLooper());
        }
        flowHandler.post(runnable);
    }

    private class InternalLogConsumer implements LogConsumer {
        private LogConsumer logConsumer;

        public InternalLogConsumer(LogConsumer logConsumer) {
            this.logConsumer = logConsumer;
        }

        @Override
        public int getMinSize() {
            return logConsumer.getMinSize();
        }

        @Override
        public int getMaxSize() {
            return logConsumer.getMaxSize();
        }

        @Override
        public long getMinTime() {
            return logConsumer.getMinTime();
        }

        @Override
        public long getMaxTime() {
            return logConsumer.getMaxTime();
        }

        @Override
        public int consume(String filterVersion, List<? extends LogInfo> logList) {
            // Every result is returned unchanged; only -2 triggers the extra steps.
            int result = logConsumer.consume(filterVersion, logList);
            // the filter version is outdated: stop sending and fetch a new filter
            if (result == -2) {
                sendQueue.stop();
                execute(new UpdateFilterTask());
            }
            return result;
        }
    }
}
