package com.lorvonix.lib.storage.serialize;

import java.lang.reflect.Type;

/**
 * 文本转对象
 */
public interface Deserializer {

    <T> T deserialize(String data, Type typeOfObj);
}
