/*
 * Queries the device's external image MediaStore for images between MIN_SIZE and MAX_SIZE bytes,
 * newest first by date taken, and wraps each row as an AlbumFile. getAlbumFiles returns one flat
 * list and can exclude MIME types. getAlbumDirectoryMap groups the same rows into AlbumFileList
 * buckets keyed by parent directory path. AlbumFile is a File that also serves as image data with
 * a time stamp, and CameraFile is an AlbumFile whose time is the current clock. Both queries
 * swallow any exception, close the cursor, and return whatever was collected.
 */
package com.lorvonix.lib.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumHelper {
    /**
     * 0x400 is 1024 bytes, so images smaller than 1 KiB are left out by the query.
     */
    private static final int MIN_SIZE = 0x400;// 文件大小, 小于,不做判断,单位 byte
    /**
     * 0x3C00 * 0x400 = 15360 * 1024 = 15,728,640 bytes (15 MiB), which fits in an int.
     */
    private static final int MAX_SIZE = 0x3C00 * 0x400;// 文件大小, 大于,不做判断,单位 byte

    /**
     * Returns images sized within [MIN_SIZE, MAX_SIZE], sorted by DATE_TAKEN descending, leaving
     * out any whose MIME_TYPE is in notAcceptTypes; a null or empty notAcceptTypes excludes
     * nothing. Rows whose path has no parent are skipped, and on any exception the list built so
     * far is returned.
     */
    public static List<AlbumFile> getAlbumFiles(Context context, String[] notAcceptTypes) {
        List<AlbumFile> files = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            StringBuilder mimeCondition = new StringBuilder("");
            // 排除的类型作为查询参数绑定
            List<String> mimeArgs = new ArrayList<>();
            if (notAcceptTypes != null && notAcceptTypes.length > 0) {
                // One placeholder is built per excluded type, e.g. {"image/gif", "image/webp"}
                // gives " and mime_type not in(?,?)" with both types bound as arguments, so the
                // type strings never become part of the SQL text.
                mimeCondition.append(" and ").append(MediaStore.Images.Media.MIME_TYPE).append(" not in(");
                boolean isFisrtTime = true;
                for (String type : notAcceptTypes) {
                    if (isFisrtTime) {
                        isFisrtTime = false;
                    } else {
                        mimeCondition.append(",");
                    }

                    mimeCondition.append("?");
                    // String.valueOf turns a null element into the literal string "null" instead
                    // of throwing.
                    mimeArgs.add(String.valueOf(type));
                }
                mimeCondition.append(")");
            }

            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE};
            // The selection ends with mimeCondition, so its placeholders line up with mimeArgs,
            // and null is passed instead of an empty array when nothing is excluded. A null cursor
            // makes the next line throw, and the catch turns that into an empty result.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">= " + MIN_SIZE + " and " + MediaStore.Images.Media.SIZE + "<= " + MAX_SIZE + mimeCondition,
                    mimeArgs.isEmpty() ? null : mimeArgs.toArray(new String[0]), MediaStore.Images.Media.DATE_TAKEN + " DESC");

            int imagePath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdx = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dateTakenIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop runs zero
            // times.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(imagePath);
                String bucket = cursor.getString(bucketIdx);
                long time = cursor.getLong(dateTakenIdx);

                File file = new File(path);
                File parentFile = file.getParentFile();

                // getParentFile is null for a bare name with no separator, so such rows are
                // dropped.
                if (parentFile != null) {
                    files.add(new AlbumFile(file, time));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            // This close runs when an exception stopped the loop before the normal close above.
            if (cursor != null) {
                cursor.close();
            }
        }

        return files;
    }

    /**
     * 根据文件夹,给文件归类
     */
    public static HashMap<String, AlbumFileList> getAlbumDirectoryMap(Context context) {
        // Runs the same size-bounded, newest-first query without a MIME filter and groups files by
        // the absolute path of their parent directory. Each group keeps query order, so its newest
        // image comes first.
        ContentResolver contentResolver = context.getContentResolver();
        HashMap<String, AlbumFileList> fileListHashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE};
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">= " + MIN_SIZE + " and " + MediaStore.Images.Media.SIZE + "<= " + MAX_SIZE,
                    null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

            int imagePath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdx = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dateTakenIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(imagePath);
                String bucket = cursor.getString(bucketIdx);
                long time = cursor.getLong(dateTakenIdx);

                File file = new File(path);

                File parentFile = file.getParentFile();

                if (parentFile != null) {
                    // The first file seen for a directory creates its list, named after that row's
                    // bucket display name; later rows for the same directory only append.
                    AlbumFileList list = fileListHashMap.get(parentFile.getAbsolutePath());
                    if (list == null) {
                        list = new AlbumFileList(bucket, file.getAbsolutePath());
                        fileListHashMap.put(parentFile.getAbsolutePath(), list);
                    }

                    list.add(new AlbumFile(file, time));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileListHashMap;
    }

    /**
     * An ArrayList of AlbumFile that also carries a display name and a path, both fixed at
     * construction.
     */
    public static class AlbumFileList extends ArrayList<AlbumFile> {
        private String name;
        private String path;

        public AlbumFileList(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    public static class CameraFile extends AlbumFile {
        public CameraFile(File file) {
            // A null file is replaced by an empty-path File so the super constructor can still
            // call getAbsolutePath on it.
            super(file == null ? new File("") : file, 0);
        }

        @Override
        public long getTime() {
            // Ignores the stored stamp of 0 and reports the current time on each call.
            return System.currentTimeMillis();
        }
    }

    /**
     * A File rebuilt from another file's absolute path plus a time stamp in milliseconds. The
     * stamp comes from DATE_TAKEN in the helper queries, or from lastModified in the one-argument
     * constructor.
     */
    public static class AlbumFile extends File implements IImageData {
        private long timeStamp;

        public AlbumFile(File file, long lastModifiedTime) {
            super(file.getAbsolutePath());
            timeStamp = lastModifiedTime;
        }

        public AlbumFile(File file) {
            super(file.getAbsolutePath());
            timeStamp = file.lastModified();
        }

        public long getTime() {
            return timeStamp;
        }

        @Override
        public String getThumbUrl() {
            // The thumbnail and the full image both resolve to the same local absolute path.
            return getAbsolutePath();
        }

        @Override
        public String getImageUrl() {
            return getAbsolutePath();
        }

        @Override
        public boolean equals(Object o) {
            // Two AlbumFiles are equal when their absolute paths match. The time stamp is ignored,
            // and any object that is not an AlbumFile, including a plain File, is never equal.
            if (o instanceof AlbumFile) {
                AlbumFile that = (AlbumFile) o;
                if (that.getAbsolutePath().equals(getAbsolutePath())) {
                    return true;
                }
            }
            return false;
        }
    }

}
