/*
 * Holds a number, a random string and an encrypted byte array read from a map by key, with plain
 * getters and setters, and does nothing else with the values.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import java.util.Map;

/**
 * 只需要实现参数赋值，无任何数据业务处理
 */
public class EncryptResultObj {
    private static final String KEY_NUMBER = "number";
    private static final String KEY_RANDOM = "random";
    private static final String KEY_ENCRYPT = "encrypt";


    private int number;
    private String random;
    private byte[] encrypt;

    public EncryptResultObj(Map<String, Object> obj) {
        if (obj != null) {
            if (obj.get(KEY_NUMBER) != null) {
                // The value must be an Integer, since casting another boxed type such as Long
                // throws ClassCastException. A missing key leaves number at 0.
                this.number = (int) obj.get(KEY_NUMBER);
            }
            if (obj.get(KEY_RANDOM) != null) {
                this.random = (String) obj.get(KEY_RANDOM);
            }
            if (obj.get(KEY_ENCRYPT) != null) {
                this.encrypt = (byte[]) obj.get(KEY_ENCRYPT);
            }
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up here.
     */
    public byte[] getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(byte[] encrypt) {
        this.encrypt = encrypt;
    }
}
