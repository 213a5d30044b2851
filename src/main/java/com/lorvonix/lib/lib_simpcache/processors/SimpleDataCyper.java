/*
 * XORs every byte with one fixed constant in place, so cypher and decypher perform the same
 * operation and each undoes the other.
 */
package com.lorvonix.lib.lib_simpcache.processors;

import android.support.annotation.NonNull;

/**
 * 简单的一个加解密类
 */
public class SimpleDataCyper implements DataCypher {
    private static final byte SALT = 0x0f;

    @Override
    public byte[] cypher(@NonNull byte[] ori) {
        // The passed array itself is overwritten and returned, so a caller that needs the original
        // bytes must copy them first.
        for (int i = 0; i < ori.length; i++) {
            ori[i] ^= SALT;
        }
        return ori;
    }

    @Override
    public byte[] decypher(@NonNull byte[] cypher) {
        for (int i = 0; i < cypher.length; i++) {
            cypher[i] ^= SALT;
        }
        return cypher;
    }
}
