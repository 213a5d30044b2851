/*
 * Rates orders through the comment dialog and the comment fragment and checks what the backend
 * stores. Tags are fetched with CommentTagUtil and handed to the view, the view collects score,
 * text and tags, and commits go through CommentApi and submitted, which runs a follow-up only on
 * business success. Stored comments come back from the server as lines whose first word is the
 * comment id, followed by the score, the text, the tags in brackets and, for a change, the reason
 * after a slash.
 */
package com.fentadex.commonbusiness.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.commonbusiness.BusinessHost;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.network.core.Call;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rating an order: the comment dialog and the comment screen, new and changed, against the backend's tags and rules. */
public class CommentTest extends BusinessHost {

    @Test
    public void theDialogRatesAnOrderWithTheTagsOfTheChosenScore() {
        String phone = "13600000101";
        CommonActivity host = hostFor(phone);
        long order = server.placeOrder(server.publishCargo("13700000101", 330100, 310100, "日用百货"), phone);
        List<CommentTypeModel> tags = new ArrayList<>();
        // The tags arrive through the callback into this list, which setTags receives after
        // settle.
        CommentTagUtil.doRequestTags(tags::addAll);
        settle(1500);
        CommentDialog dialog = new CommentDialog(host).setTags(tags).setCargoInfo(null, "王先生", "杭州", "上海");
        dialog.setCommitListener(v -> {
            CommentTypeModel picked = dialog.getData();
            // The dialog is dismissed only from the success callback, so finding it closed also
            // shows the submission was accepted.
            submitted(CommentApi.submitComment(String.valueOf(order), picked.score, "", picked.tagList), host, dialog::dismiss);
        });
        dialog.show();
        settle(300);
        View root = dialog.getWindow().getDecorView();
        // Before any choice the dialog shows 满意 with its tag 服务态度好 next to the cargo details
        // passed to setCargoInfo.
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("王先生", "杭州", "上海", "满意", "服务态度好")));

        // The middle score is stored as 3; with an empty text the stored line has two spaces
        // between the score and the tag list.
        root.findViewById(R.id.ctv_middle).performClick();
        click(root, "发车延误");
        root.findViewById(R.id.tv_submit_comment).performClick();
        settle(1500);
        assertFalse(dialog.isShowing());
        List<String> stored = server.comments(order);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0), stored.get(0).endsWith(" 3  [发车延误]"));
    }

    @Test
    public void aBadRatingWantsTenCharactersIsStoredOnceAndIsChangedOnlyWithAReason() {
        String phone = "13600000102";
        CommonActivity host = hostFor(phone);
        long order = server.placeOrder(server.publishCargo("13700000102", 330100, 320100, "服装鞋帽"), phone);
        View screen = attach(host, fragment(new Delegate(host, order, null))).getView();
        assertTrue(texts(screen).toString(), texts(screen).contains("评价完成可获得+5积分"));

        screen.findViewById(R.id.ctv_bad).performClick();
        TextView submit = screen.findViewById(R.id.tv_commit_comment);
        EditText content = screen.findViewById(R.id.et_comment);
        content.setText("晚了三天");
        // Four characters against the ten a bad rating needs leave 10 − 4 = 6 to go, shown as
        // 至少再输入6字, and submit stays disabled until the text is long enough.
        assertEquals("至少再输入6字", ((TextView) screen.findViewById(R.id.tv_comment_size_hint)).getText().toString());
        assertFalse(submit.isEnabled());
        content.setText("晚了三天才发车，货也压坏");
        assertTrue(submit.isEnabled());
        click(screen, "货物破损");
        // A bad rating is stored with score 1, the text and the chosen tag.
        submit.performClick();
        settle(1500);
        String stored = server.comments(order).get(0);
        assertTrue(stored, stored.endsWith(" 1 晚了三天才发车，货也压坏 [货物破损]"));
        submit.performClick();
        settle(1500);
        // Submitting the same order a second time ends in the alert 您已评价过该运单.
        assertTrue(alert(host).contains("您已评价过该运单"));

        // The comment id is the first space-separated word of the stored line and is passed to
        // CommentBean.create to open the screen in change mode.
        long id = Long.parseLong(stored.split(" ")[0]);
        screen = attach(host, fragment(new Delegate(host, order, CommentBean.create(order, id, 1, "晚了三天才发车，货也压坏", "23")))).getView();
        // In change mode the bad option is hidden; a middle score and new text are entered, yet
        // submit stays disabled until a reason is typed into et_change_comment_des.
        assertEquals(View.GONE, screen.findViewById(R.id.ctv_bad).getVisibility());
        screen.findViewById(R.id.ctv_middle).performClick();
        ((EditText) screen.findViewById(R.id.et_comment)).setText("晚了，货主已协商赔偿");
        submit = screen.findViewById(R.id.tv_commit_comment);
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.et_change_comment_des)).setText("已赔偿");
        submit.performClick();
        settle(1500);
        // The change rewrites the first stored comment: score 3, the new text, an empty tag list
        // and the reason after a slash.
        assertTrue(server.comments(order).get(0).endsWith(" 3 晚了，货主已协商赔偿 [] / 已赔偿"));
    }

    private static CommentFragment fragment(ICommentDelegate delegate) {
        CommentFragment f = new CommentFragment();
        f.setDelegate(delegate);
        return f;
    }

    /**
     * Enqueues the call and runs then only from onBizSuccess.
     */
    private static void submitted(Call<BaseResponse> call, CommonActivity host, Runnable then) {
        call.enqueue(new YmmBizCallback<BaseResponse>(host) {
            @Override
            public void onBizSuccess(BaseResponse response) {
                then.run();
            }
        });
    }

    /** The order screen's part: the tags from the backend, the old comment in change mode, the commit. */
    private static class Delegate implements ICommentDelegate {
        final CommonActivity host;
        final long order;
        final CommentBean old;
        final List<CommentTypeModel> tags = new ArrayList<>();

        /**
         * Tags are requested and settled here in the constructor, so getCommentTags already holds
         * them when the fragment asks.
         */
        Delegate(CommonActivity host, long order, CommentBean old) {
            this.host = host;
            this.order = order;
            this.old = old;
            CommentTagUtil.doRequestTags(tags::addAll);
            settle(1500);
        }

        public void setCommentTips(TextView tips) {
            tips.setText("评价后对方可见");
        }

        public void setUpCommentEditBox(EditText box) {
            box.setHint("说说这次运输的感受");
        }

        public List<CommentTypeModel> getCommentTags() {
            return tags;
        }

        /**
         * Change mode is on exactly when an old comment was passed in, and getOldComment then
         * supplies the comment being changed.
         */
        public boolean isChangeCmtMode() {
            return old != null;
        }

        public CommentBean getOldComment() {
            return old;
        }

        public void commitChangeComment(long orderId, long commentId, String comment, String reason, int score, List<CommentTag> tags) {
            // A successful change finishes the host activity; a new comment, below, runs nothing
            // after success.
            submitted(CommentApi.submitChangeComment(String.valueOf(orderId), String.valueOf(commentId), score, comment, reason, tags), host, host::finish);
        }

        public void commitNewComment(String comment, int score, List<CommentTag> tags) {
            // The order submitted is the one given to the constructor; the screen supplies only
            // text, score and tags.
            submitted(CommentApi.submitComment(String.valueOf(order), score, comment, tags), host, () -> { });
        }
    }
}
