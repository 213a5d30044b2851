/*
 * Holds a result code, a success flag and either one key/value Data or a list of them; only
 * setters are exposed, and each Data carries a String key and a value of any type.
 */
package com.ixdetor.lib_common.account;

import java.util.List;

/**
 * 原生返回给 H5 的结果：{code, sucess, data:{key, value}} 或 {code, sucess, datas:[...]}
 */
public class ResultModel {

    private int code;
    private boolean sucess;
    private Data data;
    private List<Data> datas;

    public void setCode(int code) {
        this.code = code;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    public static class Data<T> {
        private String key;
        private T value;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }
}
