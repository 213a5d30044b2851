/*
 * Pairs the presenter and view interfaces for loading the message type list: the presenter fetches
 * it, and the view shows loading, content, errors and completion.
 */
package com.ixdetor.lib_common.message.presenter;

import com.ixdetor.lib_common.base.BaseLceView;
import com.ixdetor.lib_common.base.BasePresenter;
import com.ixdetor.lib_common.message.network.response.MsgTypeListResponse;

public class MessageContract {
    public interface MessagePresenter extends BasePresenter {
        void getMessage();
    }

    public interface MessageView extends BaseLceView<MsgTypeListResponse, MessagePresenter> {
        void onComplete();
    }
}
