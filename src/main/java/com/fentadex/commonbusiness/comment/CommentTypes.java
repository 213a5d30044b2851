/*
 * Holds the three rating scores sent with comments and maps a pager position to one of them.
 */
package com.fentadex.commonbusiness.comment;

public class CommentTypes {
    public static final int BAD = 1;
    public static final int MIDDLE = 3;
    public static final int GOOD = 5;

    /**
     * 将位置转换为评论类型
     * @param pagerPos 位置
     */
    public static int get(int pagerPos) {
        // Position 2 is bad and 1 is middle; 0 and any other value, including negatives, is good.
        int type = GOOD;
        if (pagerPos == 2) {
            type = BAD;
        } else if (pagerPos == 1) {
            type = MIDDLE;
        } else {
            type = GOOD;
        }
        return type;
    }
}
