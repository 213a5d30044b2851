/*
 * Named store that can be sized, renamed, deleted, and read or written in sequence.
 */
package com.lorvonix.lib.autolog.storage;

/**
 * 一份有名称的存储
 */
public interface Storage<T> {

    long size();

    String getName();

    boolean renameTo(String newName);

    boolean delete();

    Reader<T> asReader();

    Writer<T> asWriter();
}
