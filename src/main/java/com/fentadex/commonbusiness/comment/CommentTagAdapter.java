/*
 * Index-based tag source, where callers read positions 0 through getCount() minus one with
 * getData.
 */
package com.fentadex.commonbusiness.comment;

/**
 * 为 TagsLayout 提供标签
 */
public interface CommentTagAdapter {

    int getCount();

    CommentTag getData(int position);
}
