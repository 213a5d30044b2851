/*
 * A Store that keeps each storage as one file in a single directory. A file filter decides both
 * which names list returns and which names create will serve. For an accepted name, create returns
 * a real storage when the file exists or can be made and is readable and writable. Otherwise it
 * returns a DropStorage that discards data, and null when the filter rejects the name. Subclasses
 * supply the storage type for a checked file; FileLine uses FileLineStorage.
 */
package com.lorvonix.lib.autolog.storage;

import com.lorvonix.lib.autolog.filter.Filter_All;
import com.lorvonix.lib.autolog.framework.Filter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public abstract class DirectoryStore<T> extends Store<T> {
    /**
     * Used when the caller passes a null filter.
     */
    private static final Filter<File> DEF_FILTER = new Filter_All<>();

    private Filter<File> filter;
    private File logDir;

    public DirectoryStore(File logDir) {
        this(logDir, null);
    }

    public DirectoryStore(File logDir, Filter<File> filter) {
        this.logDir = logDir;
        this.filter = filter != null ? filter : DEF_FILTER;

        // The directory is created with its parents when missing; mkdirs only runs if exists
        // returned false.
        if (logDir != null && (logDir.exists() || logDir.mkdirs())) {
            if (!logDir.isDirectory()) {
            }
        }
    }

    @Override
    public String[] list() {
        // Only names that pass the filter are listed. When logDir cannot be listed as a
        // directory, File.list gives null and this lists nothing.
        String[] names = logDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return filter.pass(new File(dir, name));
            }
        });
        return names != null ? names : new String[0];
    }

    @Override
    public Storage<T> create(String name) {
        File file = new File(logDir, name);
        Storage<T> storage = null;

        // files rejected by the filter get no storage at all
        if (filter.pass(file)) {
            // Stays false unless the file exists or was just created and is both readable and
            // writable. An IOException from createNewFile leaves it false.
            boolean success = false;

            try {
                if (file.exists() || file.createNewFile()) {
                    success = file.canWrite() && file.canRead();
                }
            } catch (IOException e) {
            }

            if (success) {
                return create(file);
            }

            // An accepted name that cannot be used still gets a storage with the same name, so
            // writes are silently dropped instead of failing.
            storage = new DropStore.DropStorage<>(name);
        }

        return storage;
    }

    /**
     * The parameter shadows the directory filter field. Names it passes are kept, and every other
     * listed file is deleted. A null filter deletes every listed file, and files hidden by the
     * directory filter are never touched.
     */
    @Override
    public void trim(Filter<String> filter) {
        for (String file : list()) {
            if (filter == null || !filter.pass(file)) {
                new File(logDir, file).delete();
            }
        }
    }

    /**
     * Called only for files that passed the filter and the read and write checks.
     */
    public abstract Storage<T> create(File file);

    public static class FileLine extends DirectoryStore<String> {
        public FileLine(File logDir) {
            super(logDir);
        }

        public FileLine(File logDir, Filter<File> filter) {
            super(logDir, filter);
        }

        @Override
        public Storage<String> create(File file) {
            return new FileLineStorage(file);
        }
    }
}
