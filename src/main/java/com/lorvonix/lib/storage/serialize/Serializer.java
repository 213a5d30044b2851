package com.lorvonix.lib.storage.serialize;

import java.lang.reflect.Type;

/**
 * 对象转文本
 */
public interface Serializer {

    <T> String serialize(T object, Type typeOfObj);
}
