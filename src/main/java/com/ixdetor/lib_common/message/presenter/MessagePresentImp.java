/*
 * Fetches the message type list from MessageApi and drives the bound view through loading, content
 * or error, then completion. The constructor binds itself as the view's presenter, and the
 * lifecycle hooks do nothing.
 */
package com.ixdetor.lib_common.message.presenter;

import com.ixdetor.lib_common.message.network.api.MessageApi;
import com.ixdetor.lib_common.message.network.response.MsgTypeListResponse;
import com.ixdetor.lib_common.network.callback.YddCallback;

public class MessagePresentImp implements MessageContract.MessagePresenter {
    private MessageContract.MessageView messageView;

    public MessagePresentImp(MessageContract.MessageView messageView) {
        this.messageView = messageView;
        // Registering in the constructor means the view holds this presenter as soon as it is
        // built.
        this.messageView.setPresenter(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }
    @Override
    public void destroy() {

    }


    @Override
    public void getMessage() {
        messageView.showLoading(true);
        MessageApi.getMessageTypeList().enqueue(new YddCallback<MsgTypeListResponse>() {
            @Override
            public void onSuccess(MsgTypeListResponse response) {
                messageView.showLoading(false);
                messageView.setContent(response);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                messageView.showError(errorMsg);
            }

            @Override
            public void onComplete() {
                // Forwards YddCallback's completion signal to the view's own onComplete.
                messageView.onComplete();
            }
        });
    }
}
