package com.lorvonix.lib.storage.file;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.storage.encrypt.Secrete;
import com.lorvonix.lib.storage.serialize.Deserializer;
import com.lorvonix.lib.storage.serialize.Serializer;
import com.lorvonix.lib.storage.serialize.impl.GsonDeserializer;
import com.lorvonix.lib.storage.serialize.impl.GsonSerializer;
import com.lorvonix.lib.storage.util.CheckUtil;
import com.lorvonix.lib.storage.util.FileStorageUtil;
import com.lorvonix.lib.storage.util.FileUtils;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes files in a StorageDirectory base location, optionally under a custom
 * subdirectory. Objects pass through the serializer as text. Failures are logged and swallowed:
 * writes leave no result, string reads return "", line reads an empty list, and object reads null.
 */
public class FileStorage {

    /**
     * Source-only marker. At runtime baseDirTag is a plain String handed to
     * FileStorageUtil.getCustomDir.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StorageDirectory{
        String INTERNAL_CACHE = "INTERNAL_CACHE";
        String INTERNAL_FILE = "INTERNAL_FILE";
        String EXTERNAL_PRIVATE = "EXTERNAL_PRIVATE";
        String EXTERNAL_PUBLIC = "EXTERNAL_PUBLIC";
    }

    private Context mContext;
    private Serializer mSerializer;
    private Deserializer mDeserializer;

    /**
     * Encryption applies only when this flag is set and a Secrete is present; see allowSecrete.
     */
    private boolean mUseEncrypt;
    private Secrete mSecrete;

    public FileStorage(Context context){
        this(context, new GsonSerializer(), new GsonDeserializer());
    }

    public FileStorage(Context context, Serializer serializer, Deserializer deserializer){
        CheckUtil.checkNotNull(context, "context can't be null");
        CheckUtil.checkNotNull(serializer, "serializer can't be null");
        CheckUtil.checkNotNull(deserializer, "deserializer can't be null");

        // Keeping the application context means a long-lived instance does not retain an Activity.
        this.mContext = context.getApplicationContext();
        this.mSerializer = serializer;
        this.mDeserializer = deserializer;
    }

    public void setSecrete(Secrete secrete){
        this.mSecrete = secrete;
    }

    public void setUseEncrypt(boolean useEncrypt){
        this.mUseEncrypt = useEncrypt;
    }

    public <T> void writeToInternalCache(String fileName, T object, Type typeOfObj){
        writeObj(StorageDirectory.INTERNAL_CACHE, "", fileName, object, typeOfObj);
    }

    public <T> void writeToInternalFiles(String fileName, T object, Type typeOfObj){
        writeObj(StorageDirectory.INTERNAL_FILE, "", fileName, object, typeOfObj);
    }

    public <T> void writeToExternalPrivate(String fileName, T object, Type typeOfObj){
        writeObj(StorageDirectory.EXTERNAL_PRIVATE, "", fileName, object, typeOfObj);
    }

    public <T> void writeToExternalPublic(String fileName, T object, Type typeOfObj){
        writeObj(StorageDirectory.EXTERNAL_PUBLIC, "", fileName, object, typeOfObj);
    }

    public <T> void writeToInternalCache(String customDir, String fileName, T object, Type typeOfObj){
        writeObj(StorageDirectory.INTERNAL_CACHE, customDir, fileName, object, typeOfObj);
    }

    public <T> void writeToInternalFiles(String customDir, String fileName, T object, Type typeOfObj){
        writeObj(StorageDirectory.INTERNAL_FILE, customDir, fileName, object, typeOfObj);
    }

    public <T> void writeToExternalPrivate(String customDir, String fileName, T object, Type typeOfObj){
        writeObj(StorageDirectory.EXTERNAL_PRIVATE, customDir, fileName, object, typeOfObj);
    }

    public <T> void writeToExternalPublic(String customDir, String fileName, T object, Type typeOfObj){
        writeObj(StorageDirectory.EXTERNAL_PUBLIC, customDir, fileName, object, typeOfObj);
    }

    /**
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param fileName file name
     * @param object object to be written
     */
    public <T> void writeObj(String baseDirTag, String fileName, T object, Type typeOfObj){
        writeObj(baseDirTag, "", fileName, object, typeOfObj);
    }

    /**
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @param object object to be written
     */
    public <T> void writeObj(String baseDirTag, String customDir, String fileName, T object, Type typeOfObj){
        File dstFile = new File(FileStorageUtil.getCustomDir(mContext, baseDirTag, customDir), fileName);
        writeObj(dstFile, object, typeOfObj);
    }

    /**
     * @param dstFile dest file
     * @param object object to be written
     * @param typeOfObj type of object
     * @param <T> generic type
     */
    public <T> void writeObj(File dstFile, T object, Type typeOfObj){
        // Catches any exception from serializing or writing, so object writes never throw to the
        // caller. If serialization fails, nothing is written.
        try {
            String json = mSerializer.serialize(object, typeOfObj);
            LogUtils.d("Parsed json:" + json);
            writeString(dstFile, json);
        } catch (Exception e) {
            LogUtils.e("Can't parse data to json:" + object);
            e.printStackTrace();
        }
    }

    public <T> T readFromInternalCache(String fileName, Type typeOfObj){
        return readObj(StorageDirectory.INTERNAL_CACHE, "", fileName, typeOfObj);
    }

    public <T> T readFromInternalFiles(String fileName, Type typeOfObj){
        return readObj(StorageDirectory.INTERNAL_FILE, "", fileName, typeOfObj);
    }

    public <T> T readFromExternalPrivate(String fileName, Type typeOfObj){
        return readObj(StorageDirectory.EXTERNAL_PRIVATE, "", fileName, typeOfObj);
    }

    public <T> T readFromExternalPublic(String fileName, Type typeOfObj){
        return readObj(StorageDirectory.EXTERNAL_PUBLIC, "", fileName, typeOfObj);
    }

    public <T> T readFromExternalPrivate(String customDir, String fileName, Type typeOfObj){
        return readObj(StorageDirectory.EXTERNAL_PRIVATE, customDir, fileName, typeOfObj);
    }

    public <T> T readFromExternalPublic(String customDir, String fileName, Type typeOfObj){
        return readObj(StorageDirectory.EXTERNAL_PUBLIC, customDir, fileName, typeOfObj);
    }

    public <T> T readObj(String baseDirTag, String fileName, Type typeOfObj){
        return readObj(baseDirTag, "", fileName, typeOfObj);
    }

    /**
     * Read object from file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @param <T> object
     * @return object obj
     */
    public <T> T readObj(String baseDirTag, String customDir, String fileName, Type typeOfObj){
        // A missing or unreadable file yields "", which parse turns into null.
        String json = readString(baseDirTag, customDir, fileName);
        return parse(json, typeOfObj);
    }

    public <T> T readObj(File dst, Type typeOfObj){
        String json = readString(dst);
        return parse(json, typeOfObj);
    }

    /**
     * Write string to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param fileName file name
     * @param data content to be written
     */
    public void writeString(String baseDirTag, String fileName, String data){
        writeString(baseDirTag, "", fileName, data);
    }

    /**
     * Write string to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @param data content to be written
     */
    public void writeString(String baseDirTag, String customDir,
                            String fileName, String data){
        writeString(baseDirTag, customDir, fileName, data, false);
    }

    /**
     * Write string to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @param data content to be written
     */
    public void writeString(String baseDirTag, String customDir,
                            String fileName, String data, boolean append){
        File dst = new File(FileStorageUtil.getCustomDir(mContext, baseDirTag, customDir), fileName);
        // The baseDirTag overloads always use the platform default charset. readString also
        // decodes with the default charset.
        writeString(dst, data, Charset.defaultCharset(), append);
    }

    /**
     * Write string to file
     * @param dstFile destination file
     * @param data content to be written
     */
    public void writeString(File dstFile, String data){
        writeString(dstFile, data, Charset.defaultCharset(), false);
    }

    public void writeString(File dstFile, String data, Charset charset){
        writeString(dstFile, data, charset, false);
    }

    public void writeString(File dstFile, String data, boolean append){
        writeString(dstFile, data, Charset.defaultCharset(), append);
    }

    /**
     * Write string to file
     * @param dstFile destination file
     * @param data content to be written
     * @param append whether we should append to a existed file
     */
    @TargetApi(9)
    public void writeString(File dstFile, String data, Charset charset, boolean append){
        // When FileStorageUtil.isFileReady rejects the file, nothing is written and the call
        // returns silently.
        if (FileStorageUtil.isFileReady(dstFile, true)) {
            try {
                if(allowSecrete()){
                    // A null charset is replaced only on the encrypted path.
                    if(charset == null){
                        charset = Charset.defaultCharset();
                    }
                    // Each call encrypts only its own data, so with append true every appended
                    // chunk is encrypted separately.
                    byte[] encryptData = mSecrete.encrypt(data.getBytes(charset));
                    data = new String(encryptData, charset);
                    LogUtils.d("Encrypted data:" + data);
                }
                FileUtils.write(dstFile, data, charset, append);
            } catch (IOException e) {
                LogUtils.e("Can't write data to file:" + data);
                e.printStackTrace();
            }
        }
    }

    /**
     * Write bytes to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param fileName file name
     * @param bytes bytes to be written
     */
    public void writeBytes(String baseDirTag, String fileName, byte[] bytes){
        writeBytes(baseDirTag, "", fileName, bytes);
    }

    /**
     * Write bytes to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @param bytes bytes to be written
     */
    public void writeBytes(String baseDirTag, String customDir, String fileName, byte[] bytes){
        writeBytes(baseDirTag, customDir, fileName, bytes, false);
    }

    /**
     * Write bytes to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @param bytes bytes to be written
     */
    public void writeBytes(String baseDirTag, String customDir, String fileName,
                           byte[] bytes, boolean append){
        File dst = new File(FileStorageUtil.getCustomDir(mContext, baseDirTag, customDir), fileName);
        writeBytes(dst, bytes, append);
    }

    /**
     * Write bytes to file
     * @param dstFile destination file
     * @param bytes bytes to be written
     */
    public void writeBytes(File dstFile, byte[] bytes) {
        writeBytes(dstFile, bytes, false);
    }

    /**
     * Write bytes to file
     * @param dstFile destination file
     * @param bytes bytes to be written
     * @param append whether we should append to a existed file
     */
    public void writeBytes(File dstFile, byte[] bytes, boolean append) {
        // Same rules as the string path: nothing happens if the file isn't ready, and only
        // IOException is caught.
        if (FileStorageUtil.isFileReady(dstFile, true)) {
            try {
                if(allowSecrete()){
                    bytes = mSecrete.encrypt(bytes);
                }
                FileUtils.writeByteArrayToFile(dstFile, bytes, append);
            } catch (IOException e) {
                LogUtils.e("Can't write data to file:" + bytes);
                e.printStackTrace();
            }
        }
    }

    /**
     * Write one line to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param fileName file name
     * @param line line to be written
     */
    public void writeLine(String baseDirTag, String fileName, String line){
        writeLine(baseDirTag, "", fileName, line);
    }

    /**
     * Write one line to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @param line line to be written
     */
    public void writeLine(String baseDirTag, String customDir, String fileName, String line){
        // The baseDirTag overloads default to overwrite, while writeLine(File, String) defaults to
        // append.
        writeLine(baseDirTag, customDir, fileName, line, false);
    }

    /**
     * Write one line to file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @param line line to be written
     */
    public void writeLine(String baseDirTag, String customDir, String fileName,
                          String line, boolean append){
        File dst = new File(FileStorageUtil.getCustomDir(mContext, baseDirTag, customDir), fileName);
        writeLine(dst, line, append);
    }

    /**
     * Write one line to file
     * @param dst destination file
     * @param line line to be written
     */
    public void writeLine(File dst, String line){
        // Appends by default, unlike writeString(File, String) and writeBytes(File, byte[]), which
        // overwrite.
        writeLine(dst, line, true);
    }

    /**
     * Write one line to file
     * @param dst destination file
     * @param line line to be written
     * @param append whether we should append to a existed file
     */
    public void writeLine(File dst, String line, boolean append){
        if (FileStorageUtil.isFileReady(dst, true)) {
            try {
                // Lines are written without encryption even when it is enabled. readLines likewise
                // does not decrypt.
                FileUtils.writeLines(dst, Arrays.asList(line), append);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read string from file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param fileName file name
     * @return string from file
     */
    public String readString(String baseDirTag, String fileName){
        return readString(baseDirTag, "", fileName);
    }

    /**
     * Read string from file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @return string from file
     */
    public String readString(String baseDirTag, String customDir, String fileName){
        File dst = new File(FileStorageUtil.getCustomDir(mContext, baseDirTag, customDir), fileName);
        return readString(dst);
    }

    /**
     * Read string from file
     * @param dst destination file
     * @return string from file
     */
    public String readString(File dst){
        // Returns "" when the file isn't ready or reading fails.
        String result = "";
        if (FileStorageUtil.isFileReady(dst, false)) {
            try {
                LogUtils.d("Dst file exists:" + dst.exists());
                result = FileUtils.readFileToString(dst, Charset.defaultCharset());
                if(allowSecrete()){
                    byte[] data = mSecrete.decrypt(result.getBytes());
                    result = new String(data);
                }
                LogUtils.d("Read string:" + result);
            } catch (IOException e) {
                LogUtils.e("Can't read data from file:" + dst.getPath());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Read string from file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param fileName file name
     * @return string from file as line list
     */
    public List<String> readLines(String baseDirTag, String fileName){
        return readLines(baseDirTag, "", fileName);
    }

    /**
     * Read string from file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @return string from file as line list
     */
    public List<String> readLines(String baseDirTag, String customDir, String fileName){
        File dst = new File(FileStorageUtil.getCustomDir(mContext, baseDirTag, customDir), fileName);
        return readLines(dst);
    }

    /**
     * Read string from file
     * @param dst destination file
     * @return string from file as line list
     */
    public List<String> readLines(File dst){
        // Returns an empty list when the file isn't ready or reading fails.
        List<String> result = new ArrayList<>();
        if (FileStorageUtil.isFileReady(dst, false)) {
            try {
                result = FileUtils.readLines(dst, Charset.defaultCharset());
            } catch (IOException e) {
                LogUtils.e("Can't read data from file:" + dst.getPath());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Read bytes from file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param fileName file name
     * @return bytes from file
     */
    public byte[] readBytes(String baseDirTag, String fileName){
        return readBytes(baseDirTag, "", fileName);
    }

    /**
     * Read bytes from file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     * @return bytes from file
     */
    public byte[] readBytes(String baseDirTag, String customDir, String fileName){
        File dst = new File(FileStorageUtil.getCustomDir(mContext, baseDirTag, customDir), fileName);
        return readBytes(dst);
    }

    /**
     * Read bytes from file
     * @param dst destination file
     * @return bytes from file
     */
    public byte[] readBytes(File dst){
        byte[] result = new byte[0];
        if (FileStorageUtil.isFileReady(dst, false)) {
            try {
                result = FileUtils.readFileToByteArray(dst);
                if(allowSecrete()){
                    result = mSecrete.decrypt(result);
                }
            } catch (IOException e) {
                LogUtils.e("Can't read data from file:" + dst.getPath());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Remove file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param fileName file name
     */
    public void remove(String baseDirTag, String fileName){
        remove(baseDirTag, "", fileName);
    }

    /**
     * Remove file
     * @param baseDirTag @FileStorage.StorageDirectory
     * @param customDir custom directory
     * @param fileName file name
     */
    public void remove(String baseDirTag, String customDir, String fileName){
        File dst = new File(FileStorageUtil.getCustomDir(mContext, baseDirTag, customDir), fileName);
        remove(dst);
    }

    /**
     * Remove file
     * @param dst destination file
     */
    public void remove(File dst) {
        // A failed delete is only logged; callers get no result.
        if (FileStorageUtil.isFileReady(dst, true)) {
            boolean result = dst.delete();
            if (!result) {
                LogUtils.d("Delete failed:" + dst.getPath());
            }
        }
    }

    /**
     * check whether secrete is available
     * @return true if secrete is available
     */
    private boolean allowSecrete(){
        // Both a Secrete and the flag are required; either alone leaves data in plain form.
        return mSecrete != null && mUseEncrypt;
    }

    /**
     * parse JsonString to target object
     * @param json json string to be parsed
     * @param <T> generic type
     * @return target object
     */
    private <T> T parse(String json, Type typeOfObj){
        // Null or empty text gives null without calling the deserializer. Deserializer failures
        // also give null, so callers cannot tell a missing file from unparsable content.
        if (!TextUtils.isEmpty(json)) {
            try {
                return mDeserializer.deserialize(json, typeOfObj);
            } catch (Exception e) {
                LogUtils.e("Can't deserialize data from json:" + json);
                e.printStackTrace();
            }
        }
        return null;
    }
}
