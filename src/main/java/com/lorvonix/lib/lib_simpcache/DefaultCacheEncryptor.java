/*
 * XORs every byte with one factor byte taken from the key. Applying the same XOR again restores
 * the data. So encrypt transforms the stream while copying, and decrypt returns a wrapper that
 * undoes it as bytes are read.
 */
package com.lorvonix.lib.lib_simpcache;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultCacheEncryptor implements CacheEncryptor {
    @Override
    public void encrypt(String key, InputStream raw, OutputStream out) throws IOException {
        byte factor = getFactor(key);
        int len = 0;
        byte[] buffer = new byte[4096];
        while ((len = raw.read(buffer)) > 0) {
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) (buffer[i] ^ factor);
            }
            out.write(buffer, 0, len);
        }

    }

    @Override
    public InputStream decrypt(String key, InputStream encrypt) throws IOException {
        byte factor = getFactor(key);
        return new DecryptInputStream(encrypt, factor);
    }

    /**
     * Takes the byte at index length/2: for "abc" the length is 3, so index 1, the byte of 'b'. An
     * empty key falls back to 0x0f.
     */
    private byte getFactor(@NonNull String key) {
        byte[] bytes = key.getBytes();
        if (bytes.length == 0) return 0x0f;
        int middle = bytes.length / 2;
        return bytes[middle];
    }

    /**
     * Only the single-byte read is overridden. InputStream's default bulk read calls read() per
     * byte, so every byte is decoded either way.
     */
    private static class DecryptInputStream extends InputStream {
        private byte factor;
        private InputStream encrypt;

        public DecryptInputStream(InputStream raw, byte factor) {
            this.encrypt = raw;
            this.factor = factor;
        }

        @Override
        public int read() throws IOException {
            int readed = encrypt.read();
            // keep the result in 0..255 even when the factor byte is negative
            return readed == -1 ? -1 : (factor ^ readed) & 0xFF;
        }

        @Override
        public int available() throws IOException {
            return encrypt.available();
        }

        @Override
        public void close() throws IOException {
            encrypt.close();
        }
    }
}
