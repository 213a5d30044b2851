/*
 * Buffers filtered logs in memory while also writing each one to a storage, and hands each batch
 * to the consumer on a two-thread pool. Callers set a consumer and a filter, call start, feed logs
 * through pass and accept, and call trySend to cut a batch. stop, then getRestAsSource, collects
 * whatever is unsent. Each batch is a SendTask tied to one storage and filter version: it waits in
 * goingList while queued or running, has its storage deleted when the consumer returns 0, and
 * otherwise moves to retryList.
 */
package com.lorvonix.lib.autolog.flow;

import android.os.Debug;

import com.lorvonix.lib.autolog.LogConsumer;
import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.VersionedFilter;
import com.lorvonix.lib.autolog.framework.Consumer;
import com.lorvonix.lib.autolog.framework.Source;
import com.lorvonix.lib.autolog.storage.Storage;
import com.lorvonix.lib.autolog.storage.Storages;
import com.lorvonix.lib.autolog.storage.Store;
import com.lorvonix.lib.autolog.storage.Writer;
import com.lorvonix.lib.autolog.utils.TimeMeasure;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendQueue implements LogFlow {
    /**
     * Holds the logs written to currentStorage since the last send, so a batch can be sent without
     * reading the storage back.
     */
    private final List<LogInfo> buffer = new ArrayList<>();

    /**
     * Guards isStarted.
     */
    private final Object startLock = new Object();
    /**
     * Guards goingList and retryList, and is held for the whole time a task consumes.
     */
    private final Object sendLock = new Object();

    private LogConsumer consumer;
    private VersionedFilter filter;

    private Store<LogInfo> store;
    private Storage<LogInfo> currentStorage;
    private Writer<LogInfo> currentWriter;

    /**
     * Start of the current batch window; trySend measures max and min time from here, and
     * sendBuffer resets it.
     */
    private long lastConsumeTime = System.currentTimeMillis();

    private boolean isStarted = false;
    private ExecutorService executor;
    private List<SendTask> goingList = new ArrayList<>();
    private List<SendTask> retryList = new ArrayList<>();

    private TimeMeasure passTime = TimeMeasure.get("send_pass");
    private TimeMeasure acceptTime = TimeMeasure.get("send_accept");
    private TimeMeasure sendTime = TimeMeasure.get("send_send");

    public SendQueue(Store<LogInfo> store) {
        this.store = store;
        executor = Executors.newFixedThreadPool(2);

        // Each storage already in the store is an unconfirmed batch and becomes a retry task with
        // no in-memory list, so it is read back from its storage when sent.
        String[] storageNames = store.list();
        for (String name : storageNames) {
            Storage<LogInfo> storage = store.getStorage(name);
            retryList.add(new SendTask(null, storage, getVersion(name)));
        }
    }

    /**
     * The version is the text before the last underscore, for example "ab_123" gives "ab". A name
     * with no underscore gives "".
     */
    private static String getVersion(String storageName) {
        int start = storageName.lastIndexOf('_');
        if (start < 0) {
            return "";
        } else {
            return storageName.substring(0, start);
        }
    }

    /**
     * Builds a name that getVersion can split again, for example version "ab" at time 1000 gives
     * "ab_1000".
     */
    private static String getName(String version) {
        return version + "_" + System.currentTimeMillis();
    }

    public void setConsumer(LogConsumer consumer) {
        this.consumer = consumer;
    }

    public VersionedFilter getFilter() {
        return filter;
    }

    public void setFilter(VersionedFilter filter) {
        this.filter = filter;
    }

    /**
     * Start the queue and send the pending logs of the current filter version.
     *
     * @return pending logs of other filter versions, or null if already started
     */
    public Source<LogInfo> start() {
        // Both are needed before starting, because tasks compare against the filter version and
        // send through the consumer.
        if (consumer == null) {
            throw new IllegalStateException("consumer == null");
        }
        if (filter == null) {
            throw new IllegalStateException("filter == null");
        }

        synchronized (startLock) {
            if (this.isStarted) {
                return null;
            }

            // Collected before isStarted is set, because getAllRestTask throws while the queue is
            // started.
            List<SendTask> allRest = getAllRestTask();
            List<SendTask> resend = new ArrayList<>();
            for (SendTask task : allRest) {
                // Only tasks of the current filter version are sent again; the others go back to
                // the caller, and reading that source deletes their storages.
                if (task.filterVersion.equals(this.filter.getVersion())) {
                    resend.add(task);
                }
            }
            allRest.removeAll(resend);

            this.isStarted = true;

            synchronized (sendLock) {
                // Tasks are added to goingList before they are executed, because a task missing
                // from goingList returns without sending.
                goingList.addAll(resend);
                for (SendTask task : resend) {
                    executor.execute(task);
                }
            }

            return new RestSource(allRest);
        }
    }

    public void stop() {
        synchronized (startLock) {
            if (isStarted) {
                // Only clears the flag: queued tasks then return from run without sending and stay
                // in goingList until getAllRestTask collects them, while a task already consuming
                // finishes.
                this.isStarted = false;
            }
        }
    }

    @Override
    public boolean pass(LogInfo logInfo) {
        long usedStart = Debug.threadCpuTimeNanos();
        synchronized (startLock) {
            // While stopped, every log is rejected without consulting the filter.
            if (!isStarted) {
                return false;
            }
        }
        boolean result = filter.pass(logInfo);
        long used = Debug.threadCpuTimeNanos() - usedStart;
        passTime.add(used);
        return result;
    }

    @Override
    public void accept(LogInfo log) {
        long useStart = Debug.threadCpuTimeNanos();
        // The storage is opened lazily for each batch and named from the filter version, so the
        // constructor can recover the version from the name.
        if (currentStorage == null) {
            currentStorage = store.getStorage(getName(filter.getVersion()));
        }
        if (currentWriter == null) {
            currentWriter = currentStorage.asWriter();
        }
        // Each log goes both to the storage and to the in-memory buffer.
        currentWriter.write(log);
        buffer.add(log);

        long used = Debug.threadCpuTimeNanos() - useStart;
        acceptTime.add(used);
    }

    public void endAccept() {
        // Closing keeps currentStorage, so the next accept opens a new writer on the same storage.
        if (currentWriter != null) {
            currentWriter.close();
            currentWriter = null;
        }
    }

    /**
     * Check whether to trigger a send
     *
     * @param onlyOnMax send only when the max size or max time is reached
     * @return whether a send was triggered
     */
    public boolean trySend(boolean onlyOnMax) {
        // There is nothing to send without an open storage and at least one buffered log.
        if (currentStorage == null || buffer.size() == 0) {
            return false;
        }
        long gap = System.currentTimeMillis() - lastConsumeTime;
        // Reaching the max size or the max time always sends; for example, with a max size of 100,
        // the hundredth buffered log triggers a send.
        if (buffer.size() >= consumer.getMaxSize() || gap >= consumer.getMaxTime()) {
            sendBuffer();
            return true;
        } else if (onlyOnMax) {
            return false;
        } else if (buffer.size() >= consumer.getMinSize() && gap >= consumer.getMinTime()) {
            sendBuffer();
            return true;
        }
        return false;
    }

    private void sendBuffer() {
        long useStart = Debug.threadCpuTimeNanos();
        // The writer is closed so the storage is complete before the task reads or deletes it.
        if (currentWriter != null) {
            currentWriter.close();
            currentWriter = null;
        }

        Storage<LogInfo> storage = currentStorage;
        // Detaching the storage makes the next accept start a new storage for the next batch.
        currentStorage = null;

        List<LogInfo> sendList = new ArrayList<>(buffer);
        buffer.clear();

        lastConsumeTime = System.currentTimeMillis();

        SendTask task = new SendTask(sendList, storage, filter.getVersion());
        // The task is registered before it is executed so that its run finds it in goingList.
        synchronized (sendLock) {
            goingList.add(task);
        }
        executor.execute(task);

        long used = Debug.threadCpuTimeNanos() - useStart;
        sendTime.add(used);
    }

    @Override
    public Source<LogInfo> getRestAsSource() {
        return new RestSource(getAllRestTask());
    }

    private List<SendTask> getAllRestTask() {
        synchronized (startLock) {
            if (isStarted) {
                throw new IllegalStateException("Sending queue must be stopped first");
            }
        }

        // collect going and retrying tasks
        List<SendTask> sendTasks = new ArrayList<>(goingList.size() + retryList.size() + 1);
        // Both lists are emptied, so the returned tasks belong to the caller alone.
        synchronized (sendLock) {
            sendTasks.addAll(goingList);
            sendTasks.addAll(retryList);
            goingList.clear();
            retryList.clear();
        }

        // keep buffered logs as a task
        if (currentStorage != null) {
            // The writer is closed first so the storage holds every buffered log before the
            // returned source deletes it.
            if (currentWriter != null) {
                currentWriter.close();
                currentWriter = null;
            }
            Storage<LogInfo> storage = currentStorage;
            currentStorage = null;

            List<LogInfo> sendList = new ArrayList<>(buffer);
            buffer.clear();
            sendTasks.add(new SendTask(sendList, storage, filter.getVersion()));
        }

        return sendTasks;
    }

    /**
     * One batch bound to its storage. sendList is null for batches found in the store at
     * construction, and filterVersion is passed to the consumer.
     */
    public class SendTask implements Runnable {
        private List<LogInfo> sendList;
        private Storage<LogInfo> storage;
        private String filterVersion;

        public SendTask(List<LogInfo> sendList, Storage<LogInfo> storage, String filterVersion) {
            this.sendList = sendList;
            this.storage = storage;
            this.filterVersion = filterVersion;
        }

        public Storage<LogInfo> getStorage() {
            return storage;
        }

        @Override
        public void run() {
            synchronized (startLock) {
                // Tasks run after stop return here without sending and stay in goingList.
                if (!SendQueue.this.isStarted) return;
            }

            synchronized (sendLock) {
                // A run that passed the started check before the task was collected, or a second
                // run of a re-executed task, finds it gone from goingList and leaves it alone.
                if (!goingList.contains(this)) return;
                if (sendList == null) {
                    // Batches without an in-memory list are read back from their storage.
                    sendList = Storages.readAll(storage);
                }

                int result = consumer.consume(filterVersion, sendList);
                // A result of 0 counts as success and removes the stored copy. Any other result
                // keeps the storage and parks the task in retryList, and only a later start with a
                // matching filter version executes it again.
                if (result == 0) {
                    storage.delete();
                } else {
                    retryList.add(this);
                }
                goingList.remove(this);
            }
        }
    }

    /**
     * Reads each collected task's logs from memory or from its storage, and deletes that storage
     * only after all its logs have gone to the action.
     */
    private static class RestSource extends Source<LogInfo> {
        private List<SendTask> taskList;

        public RestSource(List<SendTask> taskList) {
            this.taskList = taskList;

            for (SendTask task : taskList) {
            }
        }

        @Override
        public void onConsumer(Consumer<? super LogInfo> action) {
            for (SendTask task : taskList) {
                List<LogInfo> candidate;
                if (task.sendList == null) {
                    candidate = Storages.readAll(task.storage);
                } else {
                    candidate = task.sendList;
                }
                for (LogInfo log : candidate) {
                    action.accept(log);
                }

                task.storage.delete();
            }
        }
    }
}
