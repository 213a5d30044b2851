/*
 * Holds one process-wide AutoLog that builds a MainFlow from a Configuration builder and connects
 * log sources to it. The first init call creates the instance under double-checked locking, and
 * getInstance returns it. Each source added is given mainFlow as its consumer, and removing a
 * source clears that link.
 */
package com.lorvonix.lib.autolog;

import android.content.Context;

import com.lorvonix.lib.autolog.storage.Store;

import java.util.ArrayList;
import java.util.List;

public class AutoLog {
    /**
     * Volatile so that a thread reading it in the unlocked check of init sees a fully constructed
     * instance.
     */
    private static volatile AutoLog sInstance;

    /**
     * Only the first call takes effect; a configuration passed on any later call is dropped
     * without notice.
     */
    public static void init(Configuration configuration) {
        if (sInstance == null) {
            synchronized (AutoLog.class) {
                if (sInstance == null) {
                    sInstance = new AutoLog(configuration);
                }
            }
        }
    }

    public static AutoLog getInstance() {
        // Null until init has run.
        return sInstance;
    }

    private MainFlow mainFlow;
    private List<LogSource> sourceList = new ArrayList<>();

    private AutoLog(Configuration configuration) {
        // The MainFlow constructor posts its own setup to a background thread, so this returns
        // before stores or filters are read.
        mainFlow = new MainFlow(configuration.saveStore, configuration.sendStore,
                configuration.logConsumer,
                configuration.filterUpdater,
                configuration.timer,
                configuration.dayKeep);
    }

    public void trySend() {
        mainFlow.trySend();
    }

    public void addSource(LogSource source) {
        // indexOf compares with equals, so a source equal to one already listed is neither added
        // again nor rewired.
        if (sourceList.indexOf(source) < 0) {
            sourceList.add(source);
            source.setConsumer(mainFlow);
        }
    }

    public void removeSource(LogSource source) {
        if (sourceList.indexOf(source) >= 0) {
            // Cleared before removal so the source stops feeding mainFlow.
            source.setConsumer(null);
            sourceList.remove(source);
        }
    }

    public static class Configuration {
        public static final Timer DEF_TIMER = Timer.DEFAULT;
        public static final int DEF_KEEP_DAY = 7;

        private Context context;
        private Store<LogInfo> saveStore;
        private Store<LogInfo> sendStore;
        private Timer timer = DEF_TIMER;
        private LogConsumer logConsumer;
        private FilterUpdater filterUpdater;
        private int dayKeep = DEF_KEEP_DAY;

        public Configuration(Context context) {
            // Keeps the application context instead of the caller's, so a short-lived context such
            // as an Activity is not held by the singleton.
            this.context = context.getApplicationContext();
        }

        public Configuration setSaveStore(Store<LogInfo> saveStore) {
            this.saveStore = saveStore;
            return this;
        }

        public Configuration setSendStore(Store<LogInfo> sendStore) {
            this.sendStore = sendStore;
            return this;
        }

        public Configuration setTimer(Timer timer) {
            // Null falls back to DEF_TIMER, so the timer is never null.
            this.timer = timer != null ? timer : DEF_TIMER;
            return this;
        }

        public Configuration setLogConsumer(LogConsumer logConsumer) {
            this.logConsumer = logConsumer;
            return this;
        }

        public Configuration setFilterUpdater(FilterUpdater filterUpdater) {
            this.filterUpdater = filterUpdater;
            return this;
        }

        public Configuration setDayKeep(int dayKeep) {
            this.dayKeep = dayKeep;
            return this;
        }
    }
}
