/*
 * Data model of one project: its name and its list of Cache entries.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import java.util.List;

/**
 * 单个 H5 项目的文件列表
 */
class ProjectModel {
    String name;
    List<Cache> files;
}
