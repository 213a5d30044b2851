/*
 * Keeps LogInfo records as one text line each, in files of a directory through
 * DirectoryStore.FileLine, with an optional file filter. TO_STRING writes the timestamp and a
 * comma, then each data entry as key, colon, value and comma. TO_OBJECT parses such a line back. A
 * null line or any parse failure gives null.
 */
package com.lorvonix.lib.autolog.storage;

import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.framework.Converter;
import com.lorvonix.lib.autolog.framework.Filter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Log2FileLineStore extends SerializeStore<LogInfo> {

    private static final Converter<String, LogInfo> TO_OBJECT = new Converter<String, LogInfo>() {
        @Override
        public LogInfo convert(String value) {
            LogInfo info = null;
            if (value != null) {
                try {
                    // Example: "5,a:1," gives timestamp 5. Index moves to 2; ':' at 3 makes key
                    // "a"; ',' at 5 makes value "1"; index 6 equals the length, so the loop ends.
                    // "5," gives an empty map. A line with no comma makes substring throw, and the
                    // result is null.
                    int index = value.indexOf(',');
                    long timestamp = Long.valueOf(value.substring(0, index));
                    HashMap<String, String> data = new HashMap<>();
                    ++index;
                    while (index < value.length()) {
                        // A key ends at the first ':' and a value at the next ','. A round trip
                        // therefore holds only while keys contain no ':' and neither keys nor
                        // values contain ','.
                        int index2 = value.indexOf(':', index);
                        String key = value.substring(index, index2);
                        index = index2 + 1;
                        index2 = value.indexOf(',', index);
                        String val = value.substring(index, index2);
                        index = index2 + 1;
                        data.put(key, val);
                    }
                    info = new LogInfo(timestamp, data);
                } catch (Exception e) {
                }
            }
            return info;
        }
    };
    private static final Converter<LogInfo, String> TO_STRING = new Converter<LogInfo, String>() {
        @Override
        public String convert(LogInfo log) {
            StringBuilder builder = new StringBuilder();
            // The comma after each value, including the last, is what the parser looks for to end
            // that value.
            builder.append(log.getTimestamp()).append(',');
            Map<String, String> data = log.getData();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                builder.append(entry.getKey()).append(':').append(entry.getValue()).append(',');
            }
            return builder.toString();
        }
    };

    public Log2FileLineStore(File storeDir) {
        super(new DirectoryStore.FileLine(storeDir), TO_STRING, TO_OBJECT);
    }

    public Log2FileLineStore(File storeDir, Filter<File> filter) {
        super(new DirectoryStore.FileLine(storeDir, filter), TO_STRING, TO_OBJECT);
    }
}
