/*
 * Static helpers that turn a deposit status or deposit info into UI state: a trailing icon on a
 * TextView, the visibility of a separate icon view, or an item label. Status codes go through
 * DepositStatus.isDeposit, so 1 and 2 count as open and any other value, including 0, does not.
 * The two checkItemDepositName overloads build the same label from DepositInfo or from
 * DepositInfoResp.
 */
package com.fentadex.commonbusiness.deposit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmItemLayout;

public class DepositPresenter {

    /**
     * Shows the icon as a right-side compound drawable on the TextView itself; both branches set
     * all four drawable slots, so any left, top or bottom drawable is cleared as well.
     */
    public static void checkDepositStatusOld(TextView textView, int depositStatus) {
        if (DepositStatus.isDeposit(depositStatus)) {
            showDepositIcon(textView);
        } else {
            hideDepositIcon(textView);
        }
    }

    /**
     * 根据保证金状态显示或隐藏图标
     */
    public static void checkDepositStatus(View depositIcon, int depositStatus) {
        if (DepositStatus.isDeposit(depositStatus)) {
            depositIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon gives up its layout space when the status is
            // not open.
            depositIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The label is the given name, or "保证金" when the name is null or empty, with "(未开通)" appended
     * only when info is present and its status is exactly 0; for example, an empty name with
     * status 0 gives "保证金(未开通)", and null info adds nothing.
     */
    public static void checkItemDepositName(YmmItemLayout ymmItemLayout, String depositName, DepositInfo depositInfo) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(depositName)) {
            builder.append(depositName);
        } else {
            builder.append("保证金");
        }
        if (depositInfo != null && depositInfo.depositStatus == 0) {
            builder.append("(未开通)");
        }
        ymmItemLayout.setItemText(builder.toString());
    }

    /**
     * Applies the same label rule as the DepositInfo overload to the response type.
     */
    public static void checkItemDepositName(YmmItemLayout ymmItemLayout, String depositName, DepositInfoResp depositInfo) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(depositName)) {
            builder.append(depositName);
        } else {
            builder.append("保证金");
        }
        if (depositInfo != null && depositInfo.depositStatus == 0) {
            builder.append("(未开通)");
        }
        ymmItemLayout.setItemText(builder.toString());
    }
    ///////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////
    private static void showDepositIcon(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_deposit_on, 0);
        // The padding of 15 is in pixels, as setCompoundDrawablePadding takes pixels.
        textView.setCompoundDrawablePadding(15);
    }

    private static void hideDepositIcon(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
