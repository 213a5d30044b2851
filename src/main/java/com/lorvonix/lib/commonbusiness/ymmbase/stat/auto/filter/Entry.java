/*
 * A JSON-buildable filter whose id identifies it for tracing. It passes an event only when it has
 * at least one Condition and its conditions pass together through Filters.and.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.filter;

import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.filter.Filters;
import com.lorvonix.lib.autolog.framework.Filter;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * Entry ，可以解析成Json，id 用来追踪单条过滤器，使用and 逻辑。
 */
public class Entry implements Filter<LogInfo>, IGsonBean {
    private String id;
    private Condition[] conditions;

    public Entry(String key, Condition[] conditions) {
        this.id = key;
        this.conditions = conditions;
    }

    public String getId() {
        return id;
    }

    /**
     * @param obj 一次事件上报所生成的数据包装类
     * @return 本条过滤器拿到的事件是否要上报
     */
    @Override
    public boolean pass(LogInfo obj) {
        // The null and length checks come first, so an Entry with no conditions rejects every
        // event instead of reaching Filters.and.
        return this.conditions != null && this.conditions.length > 0 && Filters.and(obj, this.conditions);
    }
}
