package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 过滤表情等特殊字符的输入筛选器，同 com.lorvonix.lib.util.SpecialCharFilter
 */
public class SpecialCharFilter extends com.lorvonix.lib.util.SpecialCharFilter {
}
