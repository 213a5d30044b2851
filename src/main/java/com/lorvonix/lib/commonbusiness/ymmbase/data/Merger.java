package com.lorvonix.lib.commonbusiness.ymmbase.data;

/**
 * 把 common 合并进 normal，得到结果
 */
public interface Merger<Normal, Common, Result> {
    Result merge(Common common, Normal normal);
}
