/*
 * Keeps logs on disk in one storage per calendar day of the log's timestamp, accepting only logs
 * within keepDay days of the timer's current time. accept routes each log to the LogSection for
 * its day, creating a section and a storage named by the day plus ".log" when none exists. trim
 * prunes storages by the date in their names. getRestAsSource closes all sections, renames every
 * stored storage and returns a source that reads and then deletes them.
 */
package com.lorvonix.lib.autolog.flow;

import android.os.Debug;
import android.support.annotation.NonNull;

import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.Timer;
import com.lorvonix.lib.autolog.framework.Consumer;
import com.lorvonix.lib.autolog.framework.Filter;
import com.lorvonix.lib.autolog.framework.Source;
import com.lorvonix.lib.autolog.storage.Storage;
import com.lorvonix.lib.autolog.storage.Storages;
import com.lorvonix.lib.autolog.storage.Store;
import com.lorvonix.lib.autolog.storage.Writer;
import com.lorvonix.lib.autolog.utils.DateUtil;
import com.lorvonix.lib.autolog.utils.TimeMeasure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StorageFlow implements LogFlow {
    /**
     * Day format used for storage names; trim parses the same prefix back into a date.
     */
    private static final SimpleDateFormat STORAGE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
    private List<LogSection> sectionList = new ArrayList<>();

    private Store<LogInfo> store;
    /**
     * Maximum age in days, compared against DateUtil.dayGap.
     */
    private int keepDay;
    private Timer timer;

    private TimeMeasure passTime = TimeMeasure.get("storage_pass");
    private TimeMeasure acceptTime = TimeMeasure.get("storage_accept");

    public StorageFlow(Store<LogInfo> store, int keepDay, Timer timer) {
        this.store = store;
        this.keepDay = keepDay;
        this.timer = timer;
    }

    public void trim() {
        store.trim(new Filter<String>() {
            @Override
            public boolean pass(String storageName) {
                // The filter passes a storage whose name, up to ".log", parses as a day fewer than
                // keepDay days from now; a name that fails to parse does not pass.
                Date current = new Date(timer.currentTimeMills());
                try {
                    Date storageDate = STORAGE_FORMAT.parse(storageName.substring(0, storageName.indexOf(".log")));
                    return DateUtil.dayGap(current, storageDate) < keepDay;
                } catch (ParseException e) {
                    return false;
                }
            }
        });
    }

    @Override
    public boolean pass(LogInfo log) {
        long useStart = Debug.threadCpuTimeNanos();
        // A gap exactly equal to keepDay still passes here.
        boolean nearDay = DateUtil.dayGap(timer.currentTimeMills(), log.getTimestamp()) <= keepDay;
        long used = Debug.threadCpuTimeNanos() - useStart;
        passTime.add(used);
        return nearDay;
    }

    @Override
    public void accept(LogInfo log) {
        long useStart = Debug.threadCpuTimeNanos();
        LogSection section = null;
        // The loop has no break, so when several sections match the day the last one in the list
        // is used; new sections are inserted at the front.
        for (LogSection logSection : sectionList) {
            if (logSection.pass(log)) {
                section = logSection;
            }
        }

        if (section == null) {
            Date date = new Date(log.getTimestamp());
            // A log for a day with no section opens the storage named after that day, so logs of
            // the same day return to the same storage.
            Storage<LogInfo> newStorage = store.getStorage(STORAGE_FORMAT.format(date) + ".log");
            section = new LogSection(date, newStorage);
            sectionList.add(0, section);
        }

        section.accept(log);

        long used = Debug.threadCpuTimeNanos() - useStart;
        acceptTime.add(used);
    }

    @Override
    public Source<LogInfo> getRestAsSource() {
        // Sections are closed and dropped so that later logs open fresh storages.
        for (LogSection section : sectionList) {
            section.close();
        }
        sectionList.clear();

        String[] storageNames = store.list();
        List<Storage<LogInfo>> storageList = new ArrayList<>(storageNames.length);
        for (String storageName : storageNames) {
            Storage<LogInfo> storage = this.store.getStorage(storageName);
            // Each storage is renamed with a "re_" and time prefix, which frees the day names for
            // new logs while the source keeps the renamed storages.
            storage.renameTo("re_" + System.currentTimeMillis() + "_" + storageName);
            storageList.add(storage);
        }
        return new RestSource(storageList);
    }

    private static class RestSource extends Source<LogInfo> {
        private List<Storage<LogInfo>> storageList;

        public RestSource(List<Storage<LogInfo>> storageList) {
            this.storageList = storageList;

            for (Storage<LogInfo> storage : storageList) {
            }
        }

        @Override
        public void onConsumer(Consumer<? super LogInfo> consumer) {
            // Each storage is read fully, its logs are passed on, and only then is it deleted.
            for (Storage<LogInfo> storage : storageList) {
                List<LogInfo> logList = Storages.readAll(storage);
                for (LogInfo log : logList) {
                    consumer.accept(log);
                }

                storage.delete();
            }
        }
    }

    /**
     * Groups the logs of one calendar day: pass matches logs on the same day as date, and accept
     * writes through the storage's writer.
     */
    private static class LogSection implements Consumer<LogInfo>, Filter<LogInfo> {
        @NonNull
        private Date date;
        @NonNull
        private Storage<LogInfo> storage;

        public LogSection(@NonNull Date date, @NonNull Storage<LogInfo> storage) {
            this.date = date;
            this.storage = storage;
        }

        @NonNull
        public Date getDate() {
            return date;
        }

        @Override
        public void accept(LogInfo log) {
            // A writer is requested from the storage for each log, and close requests it again to
            // close it.
            Writer<LogInfo> writer = storage.asWriter();
            writer.write(log);
        }

        @Override
        public boolean pass(LogInfo log) {
            return DateUtil.sameDay(date.getTime(), log.getTimestamp());
        }

        public void close() {
            storage.asWriter().close();
        }
    }
}
