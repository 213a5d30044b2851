/*
 * Static registry mapping integer error codes to MessageInterface providers, plus a replaceable
 * default provider that, until it is set, returns one fixed generic server-busy message for every
 * code.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;

public final class ErrorMessages {

    private static final String MSG_COMMON = "服务器繁忙，请稍候再试~";

    private static final MessageInterface DEFAULT_MESSAGE_INTERFACE = new MessageInterface() {
        @Override
        public String getMessage(int error) {
            return MSG_COMMON;
        }
    };

    private static MessageInterface sDefaultMessageInterface = DEFAULT_MESSAGE_INTERFACE;

    /**
     * Keyed by error code; registering the same code again replaces the earlier provider.
     */
    private static SparseArrayCompat<MessageInterface> sMessageInterfaces =
            new SparseArrayCompat<MessageInterface>();

    private ErrorMessages() {
    }

    public static synchronized void addMessageInterface(int errorCode, MessageInterface errorMessage) {
        sMessageInterfaces.put(errorCode, errorMessage);
    }

    public static MessageInterface getDefaultMessageInterface() {
        return sDefaultMessageInterface;
    }

    public static synchronized void setDefaultMessageInterface(MessageInterface messageInterface) {
        sDefaultMessageInterface = messageInterface;
    }

    /**
     * Returns null when no provider is registered for the code; the default provider is not
     * consulted here.
     */
    @Nullable
    public static MessageInterface getMessageInterface(int errorCode) {
        return sMessageInterfaces.get(errorCode);
    }

    public interface MessageInterface {
        String getMessage(int errorCode);
    }
}
