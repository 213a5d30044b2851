/*
 * Builds an OrderOperationDiv with two buttons and an OrderCommentDiv with its change-comment
 * button, and sets them inside one LinearLayout as the host's content. It then checks the buttons'
 * enabled flags and which callback a tap runs. Every callback adds its own name to the shared taps
 * list.
 */
package com.fentadex.commonbusiness.order;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.BusinessHost;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.lib_common_business.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order screen's blocks: the action bar enables the buttons it is asked to, the change-comment button acts on the first tap. */
public class OrderDivsTest extends BusinessHost {

    @Test
    public void theActionBarAndTheChangeCommentButtonDoAsAsked() {
        CommonActivity host = hostFor(null);
        List<String> taps = new ArrayList<>();
        OrderOperationDiv bar = new OrderOperationDiv(host, null);
        // Confirm is added with two true flags and cancel with one false flag. The asserts below
        // expect confirm enabled and cancel disabled.
        TextView confirm = bar.addBtn("确认收货", true, true, v -> taps.add("confirm"));
        TextView cancel = bar.addBtn("取消运单", false, v -> taps.add("cancel"));
        OrderCommentDiv comment = new OrderCommentDiv(host, null);
        comment.showChangeCommentBtn(() -> taps.add("change"));
        LinearLayout page = new LinearLayout(host);
        page.addView(bar);
        page.addView(comment);
        host.setContentView(page);
        assertTrue(confirm.isEnabled());
        assertFalse(cancel.isEnabled());
        comment.findViewById(R.id.btn_change_comment).performClick();
        // Only the change-comment button is clicked, so any entry besides "change" would mean
        // another callback fired.
        assertEquals("[change]", taps.toString());
    }
}
