/*
 * A versioned reporting filter that Gson can build from JSON. It holds an array of Entry filters
 * and lets a LogInfo event through by combining them with Filters.or.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.stat.auto;

import com.lorvonix.lib.autolog.LogInfo;
import com.lorvonix.lib.autolog.VersionedFilter;
import com.lorvonix.lib.autolog.filter.Filters;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.filter.Entry;

/**
 * 上报过滤器，封装成一个类，此类可以被Gson解析
 *
 */
public class YmmFilter extends VersionedFilter implements IGsonBean {
    private Entry[] filters;

    public YmmFilter(String version, Entry[] filters) {
        super(version);
        this.filters = filters;
    }

    /**
     * @param data 监控事件包装类
     * @return 检测事件是否要上报
     */
    @Override
    public boolean pass(LogInfo data) {
        // The entries are tested through Filters.or. An Entry with no conditions never passes on
        // its own.
        return Filters.or(data, filters);
    }
}
