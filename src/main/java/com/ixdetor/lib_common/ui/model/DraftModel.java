/*
 * A BaseLine that also carries a count of draft lines.
 */
package com.ixdetor.lib_common.ui.model;

import com.ixdetor.lib_common.model.BaseLine;

public class DraftModel extends BaseLine {
    public int draftLineCount;//草稿数量
}
