/*
 * Byte-array transform pair; decypher is meant to reverse cypher on cached data.
 */
package com.lorvonix.lib.lib_simpcache.processors;

/**
 * 缓存数据加解密
 */
public interface DataCypher {

    byte[] cypher(byte[] ori);

    byte[] decypher(byte[] cypher);
}
