/*
 * Fetches the comment tag groups from the server, saves a non-empty result to the local cache as
 * JSON under a fixed key, and hands the list to a listener.
 */
package com.fentadex.commonbusiness.comment;

import com.fentadex.commonbusiness.requests.ListBaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentTagUtil {

    /**
     * On success and on error the listener gets a non-null list: the server list when it is
     * non-empty, and an empty list otherwise.
     */
    public static void doRequestTags(final OnTagsGetListener callBack) {
        CommentApi.getCommentTags().enqueue(new YmmSilentCallback<ListBaseResponse<CommentTypeModel>>() {

            @Override
            public void onBizSuccess(ListBaseResponse<CommentTypeModel> response) {
                super.onBizSuccess(response);
                List<CommentTypeModel> large = new ArrayList<>();
                // Only a non-empty result is written, so an empty server reply leaves any earlier
                // cached tags untouched.
                if (response.list != null && response.list.size() > 0) {
                    large = response.list;
                    //缓存到本地
                    SimpCache.getInstance().saveCacheSync("commentTag", JsonUtils.toJson(response));
                }
                if (callBack != null) {
                    callBack.onFinish(large);
                }
            }

            @Override
            public void onError(Call<ListBaseResponse<CommentTypeModel>> call, ErrorInfo error) {
                if (callBack != null) {
                    callBack.onFinish(new ArrayList<CommentTypeModel>());
                }
            }
        });
    }

    /**
     * Receives the tag groups; an empty list means the server returned none or the request failed.
     */
    public interface OnTagsGetListener {
        void onFinish(List<CommentTypeModel> tags);
    }

}
